/*
 * Stand-in for the two-stage rating prompt library, which no registry serves. It holds only the
 * members the app calls, under the names the app calls them by: it counts events in the app's
 * preferences and, once there are some, asks the user to rate the app in a plain dialog.
 */
package com.morsebyte.shailesh.twostagerating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

public class f {

    private static final String EVENT_COUNT = "rating_event_count";

    private final Context context;
    private boolean promptEnabled;
    private b feedbackListener;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    /**
     * Counts one event, such as a feed item opened or shared.
     */
    public void d() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(EVENT_COUNT, prefs.getInt(EVENT_COUNT, 0) + 1).apply();
    }

    /**
     * Sets whether the prompt may show.
     */
    public void a(boolean enabled) {
        promptEnabled = enabled;
    }

    /**
     * Shows the prompt when it may show and events have been counted since it last showed.
     */
    public void a() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!promptEnabled || prefs.getInt(EVENT_COUNT, 0) == 0)
            return;
        prefs.edit().putInt(EVENT_COUNT, 0).apply();
        final EditText feedback = new EditText(context);
        feedback.setHint("Your feedback");
        new AlertDialog.Builder(context)
                .setTitle("Enjoying the recipes? Please rate the app.")
                .setView(feedback)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (feedbackListener != null)
                            feedbackListener.a(feedback.getText().toString());
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Sets the listener that gets the feedback typed in the prompt.
     */
    public void a(b listener) {
        feedbackListener = listener;
    }
}
