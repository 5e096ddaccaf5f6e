/*
 * Thin wrappers over android.util.Log that fix one tag, so callers pass only the message at debug,
 * verbose or error level.
 */
package com.fenvirix.recipe.utils;

import android.util.Log;

/**
 * Logs the app's messages under one tag.
 */
public class DebugLog {

    private static final String TAG = "Recipe";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
