/*
 * Runs as a started service that asks for location updates from both the GPS and the network
 * provider and stores each fix in preferences. onCreate registers one listener per provider. Each
 * listener copies its latest fix, writes its own latitude and longitude keys and schedules
 * stopSelf half a second later. Stopping runs onDestroy, which unregisters both listeners, so the
 * service normally ends after the first fix from either provider.
 */
package com.fenvirix.recipe.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fenvirix.recipe.utils.PrefsHelper;

public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();

    private LocationManager locationManager = null;

    /**
     * Index 0 listens to GPS and index 1 to the network provider, and onCreate relies on this
     * order.
     */
    ProviderLocationListener[] locationListeners = {new ProviderLocationListener(LocationManager.GPS_PROVIDER) ,new ProviderLocationListener(LocationManager.NETWORK_PROVIDER)};


    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // runs.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        initializeLocationManager();
        try {
            // Updates come at most every 1000 ms and only after moving at least 10 metres; because
            // onCreate runs on the main thread, they are delivered on its looper.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 10,
                    locationListeners[1]);
        } catch (SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 10,
                    locationListeners[0]);
        } catch (SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (locationManager != null) {
            for (int i = 0; i < locationListeners.length; i++) {
                // Each listener is removed inside its own try, so a failure for one still lets the
                // other be removed.
                try {
                    locationManager.removeUpdates(locationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
    }
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        // Fetched once and cached, since onCreate and onDestroy both use the same manager.
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private class ProviderLocationListener implements LocationListener {

        Location location;
        String provider;

        public ProviderLocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            // Starts as an empty Location for its provider, and onLocationChanged copies each fix
            // into it with set.
            location = new Location(provider);
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location) {
            this.location.set(location);
            Log.e(TAG, "onLocationChanged: " + location.toString() + " - " + this.provider);
            if (LocationManager.GPS_PROVIDER.equalsIgnoreCase(this.provider)) {
                PrefsHelper.putString("gps_latitude", String.valueOf(this.location.getLatitude()));
                PrefsHelper.putString("gps_longitude", String.valueOf(this.location.getLongitude()));
                // stop the service shortly after the first fix
                Handler handler = new Handler();
                // The Handler binds to the thread delivering the fix, here the main thread, so
                // stopSelf runs there 500 ms later; a fix that arrives in that window is still
                // saved.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                }, 500);
            } else if (LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(this.provider)) {
                PrefsHelper.putString("network_latitude", String.valueOf(this.location.getLatitude()));
                PrefsHelper.putString("network_longitude", String.valueOf(this.location.getLongitude()));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                }, 500);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }
}
