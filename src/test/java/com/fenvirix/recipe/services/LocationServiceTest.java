/*
 * Runs LocationService once for the GPS provider and once for the network provider, feeding each
 * run a simulated fix. It checks that the latitude and longitude land in the default shared
 * preferences under keys prefixed with the provider's name, and that the service stops itself each
 * time.
 */
package com.fenvirix.recipe.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void eachProvidersFixIsStoredUnderItsKeysAndTheServiceStopsItself() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Pre-incremented once per provider, so GPS stores 13.5 and network 14.5, which keeps the
        // two fixes apart.
        double latitude = 12.5;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            LocationService service = Robolectric.setupService(LocationService.class);
            Location fix = new Location(provider);
            fix.setLatitude(++latitude);
            fix.setLongitude(77.25);
            // The fix goes through the shadow location manager to whatever listener the service
            // registered during setup.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Half a second of looper time lets the listener's callbacks and the preference writes
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Values are stored as text; String.valueOf(13.5), for example, gives "13.5".
            assertEquals(String.valueOf(latitude), prefs.getString(provider + "_latitude", null));
            assertEquals("77.25", prefs.getString(provider + "_longitude", null));
            assertTrue(shadowOf(service).isStoppedBySelf());
            // Destroyed by hand before the next provider's service is set up.
            service.onDestroy();
        }
        // The network run must leave the GPS keys as they were.
        assertEquals("13.5", prefs.getString("gps_latitude", null));
    }
}
