/*
 * Only the AMapLocation overload forwards anything, passing each AMap fix unchanged to the
 * fragment's onLocationChanged. The platform Location, status and provider callbacks are empty, so
 * plain Android location updates reach no one.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

/**
 * Hands the map screen's location fixes to the fragment.
 */
public final class MapLocationListener implements AMapLocationListener {

    /**
     * Each AMap fix is passed to this fragment.
     */
    final AccessPointDetailFragment fragment;

    public MapLocationListener(AccessPointDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onLocationChanged(AMapLocation location) {
        fragment.onLocationChanged(location);
    }

    public void onLocationChanged(Location location) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
