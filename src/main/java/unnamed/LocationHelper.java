/*
 * init builds a single helper on the application context, and the constructor seeds DeviceInfo
 * with the newest last-known fix across the enabled providers. requestUpdates registers a listener
 * and subscribes this helper to every enabled provider, with fixes delivered on the main looper.
 * removeUpdates drops a listener and may end the subscription. A missing permission is logged and
 * otherwise ignored.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one location source over android.location. Every fix is stored in DeviceInfo (the
 * API calls report it) and handed to the listeners as an AMapLocation.
 */
public class LocationHelper implements LocationListener {

    /**
     * Created once, by init. getInstance calls init first, so it always returns a built instance.
     */
    private static LocationHelper instance;

    private final Context context;
    private final LocationManager manager;
    /**
     * Holds no duplicates, because requestUpdates adds a listener only when it is not already in
     * the list.
     */
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationHelper(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Start from the newest fix the system already has.
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                // Example: fixes at times 100 and 250 from two providers keep the one at 250. Null
                // fixes are skipped.
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
        } catch (SecurityException e) {
            Logger.warn("LocationHelper", "no location permission");
        }
        if (last != null) {
            DeviceInfo.setLocation(context, last);
        }
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Keeps the application context, so an activity passed in is not held by the
            // singleton.
            instance = new LocationHelper(context.getApplicationContext());
        }
    }

    public static LocationHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    public void requestUpdates(long interval, float minDistance, AMapLocationListener listener) {
        // Adding the same listener twice keeps one entry, but the system request is still renewed
        // with the new interval and distance.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        try {
            for (String provider : manager.getProviders(true)) {
                // Updates come to this helper on the main looper, so the listeners are called on
                // the main thread.
                manager.requestLocationUpdates(provider, interval, minDistance, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.warn("LocationHelper", "no location permission");
        }
    }

    /**
     * With stopWhenIdle the system updates stop once no listener is left.
     */
    public void removeUpdates(AMapLocationListener listener, boolean stopWhenIdle) {
        listeners.remove(listener);
        // Without stopWhenIdle, the system updates keep running even when no listener is left.
        if (stopWhenIdle && listeners.isEmpty()) {
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        DeviceInfo.setLocation(context, location);
        // A single AMapLocation, built from the fix, is shared by all the listeners.
        AMapLocation fix = new AMapLocation(location);
        // Iterates over a copy, so a listener may remove itself during its callback without a
        // ConcurrentModificationException.
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
            listener.onLocationChanged(fix);
        }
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
}
