/*
 * Writes a string to the application's default shared preferences; apply saves asynchronously
 * without blocking the caller.
 */
package com.fenvirix.recipe.utils;

import android.preference.PreferenceManager;

import com.fenvirix.recipe.RecipeApplication;

public class PrefsHelper {

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RecipeApplication.getContext())
                .edit().putString(key, value).apply();
    }
}
