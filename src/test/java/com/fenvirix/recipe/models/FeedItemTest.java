/*
 * Checks the relative-time text FeedItem gives across its ranges and for an unparsable date. Each
 * case changes the default time zone, and the zone is restored after the test.
 */
package com.fenvirix.recipe.models;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FeedItemTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Puts back the zone that timeAgo(long) replaced, so later tests see the original one.
        TimeZone.setDefault(zone);
    }

    private static String timeAgo(String createdAt) {
        // Builds the item through Gson from a one-field JSON object, so created_at is read the
        // same way as an API answer.
        return new Gson().fromJson("{\"created_at\": \"" + createdAt + "\"}", FeedItem.class).getTimeAgo();
    }

    /**
     * createdAt holds only a date, read at local midnight: a time zone whose midnight fell that many
     * seconds ago makes the date mean exactly that moment.
     */
    private static String timeAgo(long seconds) {
        long moment = System.currentTimeMillis() - seconds * 1000;
        // Example: with moment at 10:00 UTC, floorMod gives 00:00 UTC of the same day, and the
        // zone's offset becomes -10 h. Local midnight of that date is then exactly moment.
        long dayStart = moment - Math.floorMod(moment, 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (dayStart - moment), "test"));
        // The first ten characters of the instant are its UTC date in yyyy-MM-dd form.
        return timeAgo(Instant.ofEpochMilli(dayStart).toString().substring(0, 10));
    }

    @Test
    public void timeAgoCoversEachRange() {
        assertEquals("few seconds ago", timeAgo(30));
        assertEquals("5 min ago", timeAgo(5 * 60 + 30));
        assertEquals("1 hour ago", timeAgo(90 * 60));
        assertEquals("5 hours ago", timeAgo(5 * 3600 + 30));
        assertEquals("3 days ago", timeAgo(3 * 86400 + 30));
        assertEquals("3 months ago", timeAgo(95 * 86400));
        assertEquals("1 year ago", timeAgo(400 * 86400));
        // An unparsable date must not throw; the expected result is empty text.
        assertEquals("", timeAgo("not a date"));
    }
}
