/*
 * Keeps one shared instance per process that finds a position and an address for the latest
 * AddressCallback. setAddressCallback stores the callback and calls startLocation. startLocation
 * first drops any pending one-shot listener. It then takes the newest last known fix among the
 * enabled providers, or else registers a listener on the network provider (falling back to GPS)
 * that removes itself after its first fix. The callback field is read only when a fix is handled,
 * and geocoding yields the first address or null.
 */
package com.zenbenor.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Asks the system location service for the device's position (the last known one, else one fresh
 * fix) and turns it into an address with the Geocoder. The address of a last known location reaches
 * the AddressCallback before setAddressCallback returns; that of a fresh fix comes later, on the main
 * thread. Without the location permission nothing is reported.
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    @SuppressLint("StaticFieldLeak")
    private static volatile LocationUtils instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AddressCallback addressCallback;
    /**
     * The listener still waiting for a fresh fix, or null. startLocation removes it before
     * starting another lookup, so this class keeps at most one registered.
     */
    private LocationListener locationListener;

    public interface AddressCallback {
        void onGetAddress(Address address);

        void onGetLocation(double lat, double lng);
    }

    private LocationUtils(Context context) {
        // The application context is kept rather than the caller's, because the instance lives in
        // a static field for the rest of the process.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the callback and starts a lookup for it.
     */
    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
        startLocation();
    }

    @SuppressLint("MissingPermission")
    private void startLocation() {
        if (locationManager == null) {
            return;
        }
        try {
            // A lookup still waiting for a fresh fix is cancelled, so repeated calls do not stack
            // listeners.
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
            Location best = null;
            // getProviders(true) lists only enabled providers. Among their last known fixes the
            // largest getTime wins: a network fix at time 2000 beats a GPS fix at 1000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                onLastKnownLocation(best);
                return;
            }
            // Network is preferred and GPS is the fallback; if GPS is off too, nothing is
            // requested and no callback fires.
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                return;
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Removing itself on the first fix makes the listener one-shot. The field is
                    // cleared only if a newer lookup has not already replaced it.
                    locationManager.removeUpdates(this);
                    if (locationListener == this) {
                        locationListener = null;
                    }
                    onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Minimum time 0 and distance 0 deliver the first fix as soon as it is available, and
            // it is delivered on the main looper.
            locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without the permission the lookup ends here with only a log line, and the callback
            // hears nothing.
            Log.w(TAG, "no location permission", e);
        }
    }

    private void onLastKnownLocation(Location location) {
        final AddressCallback callback = addressCallback;
        if (callback == null) {
            return;
        }
        // Coordinates are reported before geocoding, so the callback gets them even when no
        // address is found.
        callback.onGetLocation(location.getLatitude(), location.getLongitude());
        // Unlike onLocation, this geocodes on the caller's own thread.
        Address address = geocode(location.getLatitude(), location.getLongitude());
        if (address != null) {
            callback.onGetAddress(address);
        }
    }

    private Address geocode(double lat, double lng) {
        // Without a geocoder backend only the coordinates are reported.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Only one result is asked for. A null or empty list and any exception all give null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            Log.w(TAG, "geocoding failed", e);
            return null;
        }
    }

    private void onLocation(Location location) {
        // Copied once, so the coordinates and the address go to the same receiver even if
        // setAddressCallback runs in between.
        final AddressCallback callback = addressCallback;
        if (callback == null) {
            return;
        }
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        // Posted so that onGetLocation runs on the main thread.
        mainHandler.post(() -> callback.onGetLocation(lat, lng));
        // The Geocoder may block on the network, so it runs off the main thread.
        new Thread(() -> {
            final Address address = geocode(lat, lng);
            if (address != null) {
                // Posted back so that onGetAddress, like onGetLocation, runs on the main thread.
                mainHandler.post(() -> callback.onGetAddress(address));
            }
        }, "LocationUtils-geocoder").start();
    }
}
