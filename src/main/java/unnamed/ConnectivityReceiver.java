/*
 * Broadcast receiver owned by the detail fragment: on a broadcast, if the device is connected, it
 * calls the fragment's activate again with the stored location listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps2d.LocationSource;
import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

/**
 * When the network comes back, the map's location source asks for fixes again (activate requests
 * them only while connected).
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    final AccessPointDetailFragment fragment;

    public ConnectivityReceiver(AccessPointDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationSource.OnLocationChangedListener listener = AccessPointDetailFragment.getLocationChangedListener(fragment);
        // Does nothing while the map has not handed over a listener or while the device is still
        // offline.
        if (listener != null && NetworkUtils.isConnected(context)) {
            fragment.activate(listener);
        }
    }
}
