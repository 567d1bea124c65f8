/*
 * A WifiCallback that redraws the access-point detail fragment on each state change and ignores
 * every other event.
 */
package unnamed;

import com.qihoo.freewifi.fragment.AccessPointDetailFragment;

/**
 * Refreshes the detail screen when the connection changes.
 */
public final class ConnectionStateCallback implements WifiCallback {

    final AccessPointDetailFragment fragment;

    public ConnectionStateCallback(AccessPointDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onStateChanged(WifiState state) {
        // Skips the refresh while the fragment has no view, such as before its view is created or
        // after it is destroyed.
        if (fragment.getView() != null) {
            AccessPointDetailFragment.refreshUi(fragment);
        }
    }

    public void onError(int errorCode) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onConnected(AccessPoint ap, ConnectDetail detail) {
    }

    public void onReset() {
    }
}
