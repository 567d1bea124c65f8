/*
 * Gives tests an IWifiService they control. Each query returns a public field the test has set,
 * and each command stores its argument or counts its call in a field the test reads back. install
 * puts a new instance into the shared ConnectionManager, and ap and status build inputs for it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A Wi-Fi service in the test's hands, set into ConnectionManager; records what it is asked. */
public class FakeWifiService implements IWifiService {
    public AccessPoint current;
    public ConnectStatus status;
    public WifiState state = WifiState.IDLE;
    public List<AccessPoint> scanned = new ArrayList<AccessPoint>();
    public WifiEventListener listener;
    public AccessPoint marked;
    public AccessPoint connected;
    public int disconnects;
    public String userSpeed;

    /**
     * Returns the installed fake so the test can set its fields afterwards.
     */
    public static FakeWifiService install() {
        FakeWifiService service = new FakeWifiService();
        ConnectionManager.getInstance().setService(service);
        return service;
    }

    /**
     * A null lat leaves the access point with no extra; lng is used only when lat is given.
     */
    public static AccessPoint ap(String ssid, int networkId, String lat, String lng) {
        AccessPoint ap = new AccessPoint(ssid, "00:11:22:33:44:55", AccessPoint.SECURITY_NONE);
        ap.networkId = networkId;
        if (lat != null) {
            AccessPointExtra extra = new AccessPointExtra();
            extra.latitude = lat;
            extra.longitude = lng;
            ap.setExtra(extra);
        }
        return ap;
    }

    /**
     * The four ints are written in this order, which must match the order CREATOR reads them, and
     * the parcel is rewound to 0 before reading; authenticated travels as 1 or 0.
     */
    public static ConnectStatus status(int errorCode, int state, boolean authenticated, int passed) {
        Parcel p = Parcel.obtain();
        p.writeInt(errorCode);
        p.writeInt(state);
        p.writeInt(authenticated ? 1 : 0);
        p.writeInt(passed);
        p.setDataPosition(0);
        return ConnectStatus.CREATOR.createFromParcel(p);
    }

    public void addListener(WifiEventListener listener) {
        this.listener = listener;
    }

    public void disconnect() {
        disconnects++;
    }

    public void markNetwork(AccessPoint network) {
        marked = network;
    }

    public AccessPoint getCurrentNetwork() {
        return current;
    }

    public ConnectStatus getConnectInfo() {
        return status;
    }

    public boolean isWorking() {
        return false;
    }

    public int getState() {
        // The state is reported as its ordinal, the int form the interface returns.
        return state.ordinal();
    }

    /**
     * withCurrent is ignored: the same list comes back either way.
     */
    public List<AccessPoint> getScannedList(boolean withCurrent) {
        return scanned;
    }

    public void connect(AccessPoint network) {
        connected = network;
    }

    public void setUserSpeed(String speed) {
        userSpeed = speed;
    }

    /**
     * Returns no binder: this fake is called directly, not through a Proxy.
     */
    public IBinder asBinder() {
        return null;
    }
}
