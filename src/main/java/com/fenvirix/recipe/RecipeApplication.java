package com.fenvirix.recipe;

import android.app.Application;
import android.content.Context;

/**
 * Hands the application context to the static helpers that need one.
 */
public class RecipeApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
