package com.fenvirix.recipe;

import static com.fenvirix.recipe.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.api.RecipeApiServer;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    private static RecipeApiServer api;
    private HomeActivity activity;

    @BeforeClass
    public static void startApi() throws Exception {
        api = TestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    /** Launches the app, taps its first topic (Soups) and returns the feed's list once it shows. */
    private RecyclerView openSoupsFeed() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView topics = (RecyclerView) activity.findViewById(R.id.list);
        await(() -> topics.getChildCount() > 0);
        View row = topics.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(feed instanceof FeedFragment);
        RecyclerView items = (RecyclerView) feed.getView().findViewById(R.id.list);
        await(() -> items.getChildCount() > 0);
        return items;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void selectingATopicShowsItsItems() throws Exception {
        RecyclerView items = openSoupsFeed();
        View row = items.getChildAt(0);
        assertEquals(Arrays.asList("Kitchen Notes", "Tomato soup", "A smooth soup of roasted tomatoes and basil."),
                Arrays.asList(text(row, R.id.source), text(row, R.id.title), text(row, R.id.description)));
        assertTrue(text(row, R.id.shared_at).endsWith(" ago"));
        await(() -> items.getAdapter().getItemCount() == 5);
    }

    @Test
    public void rowOpensArticleOrVideoScreen() throws Exception {
        RecyclerView items = openSoupsFeed();
        items.getChildAt(0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedTargetDetails.class.getName(), article.getComponent().getClassName());
        assertEquals("https://example.org/recipes/tomato-soup", article.getStringExtra("target_url"));
        assertEquals("Tomato soup", article.getStringExtra("feed_title"));
        assertEquals(101, article.getSerializableExtra("feed_item_id"));
        assertEquals("article", article.getStringExtra("feed_content_type"));

        items.getChildAt(1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/lentil-soup?autoplay=1", video.getStringExtra("target_url"));
    }

    @Test
    public void shareButtonSendsToWhatsAppOrSaysItIsMissing() throws Exception {
        RecyclerView items = openSoupsFeed();
        View share = items.getChildAt(0).findViewById(R.id.whatsapp_share);
        share.performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsApp, filter);
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.whatsapp", "text/plain"),
                Arrays.asList(sent.getAction(), sent.getPackage(), sent.getType()));
        assertEquals("\"Tomato soup\"\n- -\nGet recipes of delicious dishes on the go! \n"
                + activity.getString(R.string.referral_link), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
