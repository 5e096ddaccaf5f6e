package com.fenvirix.recipe.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a spinner with a message while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setIndeterminate(true);
        setMessage(message);
    }
}
