/*
 * Checks WifiProxy's lists and state against a shadow WifiManager. setUp puts four scan results in
 * range (A twice on different BSSIDs, B secured, C open) and saves configurations A, B, A, so both
 * the scan list and the saved list hold duplicates. connectTo makes the system report a Wi-Fi
 * connection to a given SSID and is reused by ConnectionManagerTest; ssids turns a list into its
 * SSIDs for comparison. Each test starts a proxy, reads its lists or hears its states, and
 * releases it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiProxyTest {
    private Context context;
    private WifiManager wifi;

    /** In range: A open twice, B secured, C open; saved: A, B, A. */
    @Before
    public void setUp() {
        // Reset so no binding from another test is left.
        WifiServiceBinding.reset();
        context = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("A", "00:00:00:00:00:01", "[ESS]", -60, 2412),
                ShadowScanResult.newInstance("A", "00:00:00:00:00:02", "[ESS]", -80, 2412),
                ShadowScanResult.newInstance("B", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("C", "00:00:00:00:00:04", "[ESS]", -70, 2462)));
        // The order matters: B, added second, is expected to carry network id 1.
        wifi.addNetwork(config("A", false));
        wifi.addNetwork(config("B", true));
        wifi.addNetwork(config("A", false));
    }

    static WifiConfiguration config(String ssid, boolean psk) {
        WifiConfiguration c = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in double quotes.
        c.SSID = "\"" + ssid + "\"";
        // The key management bit is what marks a saved network as secured or open.
        c.allowedKeyManagement.set(psk ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
        return c;
    }

    /** Puts the device on ssid as the system reports it. */
    static void connectTo(Context context, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The BSSID is that of the stronger A.
        shadowOf(info).setBSSID("00:00:00:00:00:01");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Both the Wi-Fi info and the connectivity state report a connection, so the device looks
        // connected to either check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static List<String> ssids(List<AccessPoint> list) {
        List<String> names = new ArrayList<String>();
        for (AccessPoint ap : list) {
            names.add(ap.getSsid());
        }
        return names;
    }

    @Test
    public void listsLeaveOutTheCurrentSsidUnlessAskedFor() throws Exception {
        connectTo(context, "A");
        WifiProxy proxy = new WifiProxy(context);
        proxy.start();

        assertEquals("A", proxy.getCurrentSsid());
        // With a connection reported, start leaves the proxy in CHECKING.
        assertEquals(WifiState.CHECKING.ordinal(), proxy.getState());
        // one entry per network, strongest first
        assertEquals(Arrays.asList("B", "A", "C"), ssids(proxy.getScannedList(true)));
        // False leaves out the current SSID: B (-50), C (-70).
        assertEquals(Arrays.asList("B", "C"), ssids(proxy.getScannedList(false)));
        // Free lists hold only open networks, so B drops out.
        assertEquals(Arrays.asList("A", "C"), ssids(proxy.getFreeList(true)));
        assertEquals(Arrays.asList("C"), ssids(proxy.getFreeList(false)));
        // Saved lists keep every configuration in the order added, duplicates included; false
        // drops both A entries, leaving B.
        assertEquals(Arrays.asList("A", "B", "A"), ssids(proxy.getSavedList(true)));
        assertEquals(Arrays.asList("B"), ssids(proxy.getSavedList(false)));
        proxy.release();
    }

    @Test
    public void withNoCurrentNetworkTheListsComeWhole() throws Exception {
        WifiProxy proxy = new WifiProxy(context);
        proxy.start();

        // With no connection the proxy stays IDLE with no current network, so leaving out the
        // current SSID removes nothing.
        assertEquals(WifiState.IDLE.ordinal(), proxy.getState());
        assertEquals(null, proxy.getCurrentNetwork());
        assertEquals(Arrays.asList("B", "A", "C"), ssids(proxy.getScannedList(false)));
        assertEquals(Arrays.asList("A", "B", "A"), ssids(proxy.getSavedList(false)));
        // a saved network in range is known by its configuration
        assertEquals(1, proxy.getScannedList(false).get(0).getNetworkId());
        proxy.release();
    }

    @Test
    public void aRemovedListenerHearsNoMore() throws Exception {
        final List<Integer> states = new ArrayList<Integer>();
        // Records every state it is told.
        ConnectionListener listener = new ConnectionListener() {
            public void onStateChanged(int state) {
                states.add(state);
            }

            public void onError(int errorCode) {
            }

            public void onStart() {
            }

            public void onStop() {
            }

            public void onConnected(AccessPoint network, ConnectDetail detail) {
            }
        };
        WifiProxy proxy = new WifiProxy(context);
        proxy.addListener(listener);
        proxy.start();
        // Idled so the state sent on start has been delivered before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.contains(WifiState.IDLE.ordinal()));
        int heard = states.size();

        // After removal, a Wi-Fi change must still move the proxy to DISABLED but add nothing to
        // states.
        proxy.removeListener(listener);
        wifi.setWifiEnabled(false);
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiState.DISABLED.ordinal(), proxy.getState());
        assertEquals(heard, states.size());
        proxy.release();
    }
}
