package com.fenvirix.recipe.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvirix.recipe.HomeActivity;
import com.fenvirix.recipe.R;
import com.fenvirix.recipe.TestSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import stubs.api.RecipeApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static Bundle message(String... data) {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Soup of the day");
        message.putString("gcm.n.body", "Tomato soup with basil");
        for (int i = 0; i < data.length; i += 2)
            message.putString(data[i], data[i + 1]);
        return message;
    }

    @Test
    public void dataMessagePostsNotificationAndEveryMessageOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message()));
        assertEquals(0, notifications.size());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Bundle dataOnly = new Bundle();
        dataOnly.putString("target", "https://example.org/recipes");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, notifications.size());

        RecipeApiServer api = TestSupport.startApi();
        try {
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message(
                    "image", api.url() + "/media/soups.png", "target", "https://example.org/recipes/tomato-soup")));
        } finally {
            api.stop();
        }
        Notification notification = notifications.getNotification(1);
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(Arrays.asList("Soup of the day", "Tomato soup with basil"), Arrays.asList(
                ((TextView) view.findViewById(R.id.title)).getText().toString(),
                ((TextView) view.findViewById(R.id.text)).getText().toString()));
        assertNotNull(((ImageView) view.findViewById(R.id.image_pic)).getDrawable());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(Uri.parse("https://example.org/recipes/tomato-soup"), target.getData());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
