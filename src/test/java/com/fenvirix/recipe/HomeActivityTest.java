/*
 * Drives HomeActivity under Robolectric against the API server that TestSupport starts once for
 * the whole class. The tests cover the topic catalog, its paging and loading dialog, the move to a
 * topic's feed and back, and what a feed row's taps start. Each test launches a fresh activity,
 * then runs the main looper through await until Retrofit's answers reach the lists. The failure
 * test points the app at its own HttpServer through the recipe.api.url property and restores the
 * shared server's URL afterwards, so the tests that follow are unaffected.
 */
package com.fenvirix.recipe;

import static com.fenvirix.recipe.TestSupport.await;
import static com.fenvirix.recipe.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvirix.recipe.adapter.TopicsAdapter;
import com.fenvirix.recipe.models.TopicsResponse;
import com.fenvirix.recipe.services.LocationService;
import com.fenvirix.recipe.ui.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.api.RecipeApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Shared by every test in the class; startApi sets the property that points the app at it
     * once.
     */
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

    private RecyclerView launch() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The test expects the catalog fragment to be added under this tag; the assertion fails
        // when the first screen is anything else.
        Fragment catalog = activity.getSupportFragmentManager().findFragmentByTag("TopicsCatalogFragment0");
        assertTrue(catalog instanceof TopicsCatalogFragment);
        return (RecyclerView) catalog.getView().findViewById(R.id.list);
    }

    /**
     * Reads names from the adapter's data rather than from the rows, so topics not yet laid out on
     * screen are included.
     */
    private static List<String> topicNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (TopicsResponse.Topic topic : ((TopicsAdapter) list.getAdapter()).getTopics())
            names.add(topic.getName());
        return names;
    }

    @Test
    public void launchListsFirstPageOfTopicsAndStartsLocationService() throws Exception {
        RecyclerView list = launch();
        // At least four rows must be laid out before the first four row texts are compared.
        await(() -> list.getChildCount() >= 4);
        assertEquals(Arrays.asList("Soups", "Salads", "Curries", "Desserts"), texts(list, R.id.name).subList(0, 4));
        // Robolectric only records the Intent passed to startService, so this checks which service
        // was asked for without running it.
        assertEquals(LocationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reachingTheEndAppendsTheNextPage() throws Exception {
        RecyclerView list = launch();
        // No scroll happens here, so the list's own layout must bring the end into view for the
        // second page to load.
        await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Soups", "Salads", "Curries", "Desserts", "Breads", "Drinks"), topicNames(list));
    }

    @Test
    public void failedPageShowsErrorToastAndIsRequestedAgainOnTheNextScroll() throws Exception {
        // Twelve topics make page 1 long enough that page 2 is requested only after scrolling; the
        // non-empty next keeps paging enabled.
        StringJoiner page = new StringJoiner(", ", "{\"results\": [", "], \"next\": \"page 2\"}");
        for (int i = 1; i <= 12; i++)
            page.add("{\"id\": " + i + ", \"name\": \"Topic " + i + "\"}");
        byte[] first = page.toString().getBytes("UTF-8");
        // A null next ends paging after topic 13.
        byte[] second = "{\"results\": [{\"id\": 13, \"name\": \"Topic 13\"}], \"next\": null}".getBytes("UTF-8");
        // Written on the server's thread and read on the test thread, which is why a thread-safe
        // list is used.
        List<String> queries = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port, which is read back through getAddress for the property.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // Request 1 gets page 1, request 2 gets an error and request 3 gets page 2; any later
            // request would also get an error.
            byte[] body = queries.size() == 1 ? first : queries.size() == 3 ? second : null;
            // A length of -1 tells HttpServer that no body follows the 500 status.
            exchange.sendResponseHeaders(body != null ? 200 : 500, body != null ? body.length : -1);
            if (body != null)
                exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // ServiceFactory reads this when it builds a service, so it must be set before launch
        // creates the catalog.
        System.setProperty("recipe.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            RecyclerView list = launch();
            await(() -> list.getChildCount() > 0);
            // Row 11 brings the end of the list within reach, which triggers page 2; that request
            // fails.
            list.scrollToPosition(11);
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("500 Internal Server Error", ShadowToast.getTextOfLatestToast());
            // Scrolling back and letting the looper settle gives the next scroll a fresh event
            // near the end, which the catalog needs before it asks for the failed page again.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(11);
            await(() -> list.getAdapter().getItemCount() == 13);
            // Exactly three requests are expected: page 1, the failed page 2 and its retry, each
            // carrying only the page query.
            assertEquals(Arrays.asList("page=1", "page=2", "page=2"), queries);
        } finally {
            server.stop(0);
            // Runs whether or not the test passed, giving the remaining tests the shared server
            // back.
            System.setProperty("recipe.api.url", api.url());
        }
    }

    @Test
    public void loadingDialogShowsUntilThePageArrives() throws Exception {
        RecyclerView list = launch();
        // Index 0 is the first dialog shown after launch, and it must be the catalog request's
        // LoadingDialog.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog instanceof LoadingDialog);
        assertEquals("Loading...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        await(() -> list.getAdapter().getItemCount() == 6);
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown.isShowing());
    }

    /** Launches the app, taps its first topic (Soups) and returns the feed's list once it shows. */
    private RecyclerView openSoupsFeed() throws Exception {
        RecyclerView topics = launch();
        // Waits for the full catalog and for a laid-out first row to tap.
        await(() -> topics.getAdapter().getItemCount() == 6 && topics.getChildCount() > 0);
        View row = topics.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, 5 px inside the row, form a single tap.
        // The test expects the feed to replace the catalog in R.id.container before the next line
        // runs.
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        Fragment feed = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(feed instanceof FeedFragment);
        RecyclerView items = (RecyclerView) feed.getView().findViewById(R.id.list);
        await(() -> items.getChildCount() > 0);
        return items;
    }

    @Test
    public void backFromAFeedShowsEveryLoadedTopicAgain() throws Exception {
        openSoupsFeed();
        // Back is expected to bring the catalog back into the same container.
        activity.onBackPressed();
        Fragment catalog = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = (RecyclerView) catalog.getView().findViewById(R.id.list);
        // Waiting for only two items but then requiring all six means the restored catalog must
        // hold every page it had loaded, not just page 1.
        await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(Arrays.asList("Soups", "Salads", "Curries", "Desserts", "Breads", "Drinks"), topicNames(list));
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
        // The shared time is relative, so only its " ago" ending is fixed.
        assertTrue(text(row, R.id.shared_at).endsWith(" ago"));
        // The feed must end up with five items, whether they come in one page or several.
        await(() -> items.getAdapter().getItemCount() == 5);
    }

    @Test
    public void rowOpensArticleOrVideoScreen() throws Exception {
        RecyclerView items = openSoupsFeed();
        // The first row is expected to be an article, opened in FeedTargetDetails with its URL,
        // title, id and content type as extras.
        items.getChildAt(0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedTargetDetails.class.getName(), article.getComponent().getClassName());
        assertEquals("https://example.org/recipes/tomato-soup", article.getStringExtra("target_url"));
        assertEquals("Tomato soup", article.getStringExtra("feed_title"));
        // 101 is boxed to Integer here, so the extra must be stored as an Integer; a Long would
        // not be equal.
        assertEquals(101, article.getSerializableExtra("feed_item_id"));
        assertEquals("article", article.getStringExtra("feed_content_type"));

        // The second row's video target is expected to open YoutubeActivity instead.
        items.getChildAt(1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/lentil-soup?autoplay=1", video.getStringExtra("target_url"));
    }

    @Test
    public void shareButtonSendsToWhatsAppOrSaysItIsMissing() throws Exception {
        RecyclerView items = openSoupsFeed();
        View share = items.getChildAt(0).findViewById(R.id.whatsapp_share);
        // Nothing in the com.whatsapp package is installed yet, so the click must end in the toast
        // that shareToWhatsApp shows and start no activity.
        share.performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an activity in that package with an ACTION_SEND text/plain filter, so the
        // package-restricted intent now resolves.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // resolveActivity only matches filters that carry the DEFAULT category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsApp, filter);
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.whatsapp", "text/plain"),
                Arrays.asList(sent.getAction(), sent.getPackage(), sent.getType()));
        // Expected text: the quoted title, a separator line, a slogan line and then the
        // referral_link string resource.
        assertEquals("\"Tomato soup\"\n- -\nGet recipes of delicious dishes on the go! \n"
                + activity.getString(R.string.referral_link), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
