/*
 * Turns each incoming push message that has data entries into a custom notification, and then
 * brings HomeActivity to the front. The data keys "image" and "target" give the large picture and
 * the link the notification opens. Title and text come from the message's notification part when
 * it has one. The picture is downloaded inside onMessageReceived before the notification is
 * posted, and any failure along the way is logged without stopping the activity launch.
 */
package com.fenvirix.recipe.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenvirix.recipe.HomeActivity;
import com.fenvirix.recipe.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Large and small custom layouts, rebuilt for every message; only the large one gets the
     * picture.
     */
    RemoteViews notificationViewLarge;
    RemoteViews notificationViewSmall;

    /**
     * These fields live as long as the service instance; each data message sets them afresh.
     */
    String imageUrl = "";
    String appImageUrl = "";
    String title = "";
    String text = "";
    String targetUrl = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Receiever", "inside onMessageReceived");
        Log.e("Receiver", "remoteMessage.getSentTime() = " + remoteMessage.getSentTime());
        Log.e("Receiver", "System.currentTimeMillis() = " + System.currentTimeMillis());
        Log.e("Receiver", "remoteMessage.getData().size() = " + remoteMessage.getData().size());
        super.onMessageReceived(remoteMessage);
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity instead of stacking a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Messages without data entries skip the notification but still launch HomeActivity
            // below.
            if (remoteMessage.getData().size() > 0) {
                Bundle bundle = new Bundle();
                // getNotification() is null for data-only messages, which show no title or text.
                RemoteMessage.Notification payload = remoteMessage.getNotification();
                title = payload != null ? payload.getTitle() : "";
                text = payload != null ? payload.getBody() : "";
                // Without this reset, a message that lacks "image" would reuse the previous
                // message's picture URL.
                imageUrl = appImageUrl = targetUrl = "";

                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    Log.e("Receiver", "key - " + entry.getKey());
                    // Every entry is copied into the bundle; only the keys checked below are also
                    // read into fields.
                    bundle.putString(entry.getKey(), entry.getValue());
                    if (entry.getKey().equals("image")) {
                        imageUrl = entry.getValue();
                        Log.e("Receiver", "img_url:" + imageUrl);
                    }
                    if (entry.getKey().equals("app_img")) {
                        appImageUrl = entry.getValue();
                    }
                    if (entry.getKey().equals("target")) {
                        targetUrl = entry.getValue();
                    }

                }

                long when = System.currentTimeMillis();
                NotificationManager nm = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                notificationViewLarge = new RemoteViews(getPackageName(), R.layout.custom_notification);
                notificationViewSmall = new RemoteViews(getPackageName(), R.layout.custom_notification_small);

                if (imageUrl != null && !imageUrl.isEmpty()) {
                    URL url = new URL(imageUrl);
                    // This is a blocking download on the thread that called onMessageReceived;
                    // try-with-resources closes the stream even if decoding fails.
                    try (InputStream in = url.openConnection().getInputStream()) {
                        notificationViewLarge.setImageViewBitmap(R.id.image_pic, BitmapFactory.decodeStream(in));
                    }
                }
                if (appImageUrl != null && !appImageUrl.isEmpty()) {
                    URL url = new URL(appImageUrl);
                }
                // Title and text are set only when non-empty; otherwise the views keep what the
                // layout defines.
                if (title != null && !title.isEmpty()) {
                    notificationViewLarge.setTextViewText(R.id.title, title);
                    notificationViewSmall.setTextViewText(R.id.title, title);
                }
                if (text != null && !text.isEmpty()) {
                    notificationViewLarge.setTextViewText(R.id.text, text);
                    notificationViewSmall.setTextViewText(R.id.text, text);
                }

                Intent targetIntent = new Intent(Intent.ACTION_VIEW);
                // The notification opens targetUrl with ACTION_VIEW, so the system chooses which
                // app handles the link.
                targetIntent.setData(Uri.parse(targetUrl));
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, targetIntent, 0);

                // setContent gives the collapsed view and setCustomBigContentView the expanded
                // one; auto-cancel removes the notification once it is tapped.
                Notification notification = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContent(notificationViewSmall)
                        .setCustomBigContentView(notificationViewLarge)
                        .setContentTitle("Custom Notification")
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setWhen(when)
                        .build();
                // The fixed id 1 makes each new notification replace the previous one.
                nm.notify(1, notification);
            }


        } catch (Throwable t) {
            Log.d("MYFCMLIST", "Error parsing FCM message", t);
        }
        // NEW_TASK is needed to start an activity from a service context.
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
