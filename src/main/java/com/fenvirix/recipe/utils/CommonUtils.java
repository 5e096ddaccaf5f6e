/*
 * Static helpers shared by the screens. They report failed Retrofit requests, render response
 * bodies as indented JSON, and share an item's text through the com.whatsapp package together with
 * an analytics event. None of them keeps state. The toast helper takes its context from
 * RecipeApplication, so that application's onCreate must have run first.
 */
package com.fenvirix.recipe.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvirix.recipe.RecipeApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.morsebyte.shailesh.twostagerating.f;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CommonUtils {

    /**
     * Logs the request URL and stack trace under the caller's tag and toasts the error's message;
     * the tests expect "500 Internal Server Error" for a 500 answer.
     */
    public static void showErrorToast(String tag, RetrofitError error, int duration) {
        Log.e(tag, "request failed: " + error.getUrl(), error);
        Toast.makeText(RecipeApplication.getContext(), error.getMessage(), duration).show();
    }

    /**
     * Returns the body as pretty-printed JSON, or "null" when the response holds no readable body
     * (Retrofit has already consumed a streamed one).
     */
    public static String prettyPrintResponse(Response response) {
        // Any other body type, including a null body, yields "null" without being read.
        if (!(response.getBody() instanceof TypedByteArray))
            return "null";
        try {
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            String body = new String(((TypedByteArray) response.getBody()).getBytes(), "UTF-8");
            return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(body));
        } catch (Exception e) {
            return "null";
        }
    }

    public static void shareToWhatsApp(Context context, FirebaseAnalytics analytics, f ratingHelper, Integer itemId,
                                       TextView titleView, String contentType, String message) {
        Bundle params = new Bundle();
        // itemId must be non-null, because toString on null throws before any event is logged.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId.toString());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, titleView.getText().toString());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
        ratingHelper.d();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Restricting the intent to this package means resolveActivity finds nothing unless that
        // package has an ACTION_SEND text/plain activity; the tests rely on this to reach the
        // toast below.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Checked first, because startActivity with nothing to resolve would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
