/*
 * Wraps a Retrofit callback so that a request can show a loading dialog while it runs and then
 * pass its outcome on. The constructor shows the dialog if asked to. Success or failure hides it;
 * success also logs the URL and body, and then each hands the result to the ResponseListener. The
 * dialog is shown and hidden only while the context is an Activity that is not finishing.
 */
package com.fenvirix.recipe.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fenvirix.recipe.ui.LoadingDialog;
import com.fenvirix.recipe.utils.CommonUtils;
import com.fenvirix.recipe.utils.Constants;
import com.fenvirix.recipe.utils.DebugLog;
import com.google.gson.GsonBuilder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgressCallback<T> implements DialogInterface.OnCancelListener, Callback<T> {
    /**
     * Static, so a message given to one instance stays the text for every later instance that
     * passes null.
     */
    private static String loadingMessage = "Loading";
    private LoadingDialog dialog;
    private ResponseListener listener;
    private Context context;
    private Constants.RequestType requestType;
    private boolean showProgress;
    private View view;

    /**
     * @param context       context
     * @param listener      response listener
     * @param showProgress  whether the progress is shown and hidden again
     * @param hideOnTouch   passed on to showLoading
     * @param view          made clickable if given
     * @param messageToShow message to show with dialog
     * @param requestType   request type
     */
    public ProgressCallback(Context context, ResponseListener listener,
                            boolean showProgress, boolean hideOnTouch, View view, String messageToShow,
                            Constants.RequestType requestType) {
        this.context = context;
        this.listener = listener;
        this.requestType = requestType;
        this.showProgress = showProgress;
        if (messageToShow != null) {
            loadingMessage = messageToShow;
        }
        if (view != null) {
            this.view = view;
            view.setClickable(true);
        }
        // The dialog appears as soon as the callback is constructed, not when the request starts.
        if (showProgress) {
            showLoading(messageToShow, hideOnTouch);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The dialog is hidden before the listener is told, on failure just as on success.
        if (showProgress) {
            hideProgress();
        }
        if (listener != null) {
            listener.onFailure(retrofitError);
        }
    }

    @Override
    public void success(T model, Response response) {
        if (showProgress) {
            hideProgress();
        }

        logResponse(model, response);

        if (listener != null) {
            listener.onSuccess(model, response);
        }
    }

    private void logResponse(T model, Response response) {

        String responseBodyString = CommonUtils.prettyPrintResponse(response);

        // log response
        DebugLog.verbose("URL==> " + response.getUrl());
        // When the pretty-printed body comes back as the text "null", the parsed model is
        // serialized with Gson instead, so the log still shows content.
        DebugLog.verbose(responseBodyString.equalsIgnoreCase("null") ?
                "Model==> " + new GsonBuilder().setPrettyPrinting().create().toJson(model) :
                "Body==> " + responseBodyString);
    }

    public void showLoading(String messageToShow, boolean hideOnTouch) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // Shows the static loadingMessage, which the constructor has already set from a
            // non-null messageToShow.
            dialog = new LoadingDialog(context, loadingMessage);
            dialog.setCanceledOnTouchOutside(hideOnTouch);
            // Cancelling with back, or with an outside touch when hideOnTouch is true, calls
            // onCancel below.
            dialog.setOnCancelListener(this);
            dialog.show();
        }
    }

    public void hideProgress() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                // Dismiss can still throw if the window is gone, so the error is logged rather
                // than let out of the callback.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    DebugLog.error("Exception: " + e.getMessage());
                }
            }
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the dialog closes; the request keeps running, and success or failure still reaches
        // the listener.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
