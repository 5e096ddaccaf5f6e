/*
 * Checks that both web screens load their target_url extra, that only YoutubeActivity turns
 * JavaScript on, and that the toolbar's home item finishes the screen.
 */
package com.fenvirix.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void articleAndVideoScreensLoadTheirTargetAndHomeArrowGoesBack() {
        for (Class<? extends FeedTargetDetails> screen : Arrays.asList(FeedTargetDetails.class, YoutubeActivity.class)) {
            // Each screen gets its own URL, built from its class name, so a swapped or stale URL
            // fails the comparison.
            String url = "https://example.org/recipes/" + screen.getSimpleName();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("target_url", url);
            FeedTargetDetails activity = Robolectric.buildActivity(screen, intent).setup().get();
            WebView webView = (WebView) activity.findViewById(R.id.web_view);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            assertEquals(screen == YoutubeActivity.class, webView.getSettings().getJavaScriptEnabled());
            // Clicking android.R.id.home must finish the activity; FeedTargetDetails itself only
            // turns on the arrow.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }
}
