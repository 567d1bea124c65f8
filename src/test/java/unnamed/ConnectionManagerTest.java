/*
 * Runs ConnectionManager against a real WifiService created by Robolectric. The service is bound
 * through its IBinder and wrapped in WifiServiceStub.Proxy, so calls and results pass through the
 * stub and proxy as they would across processes. setUp installs a listener that records state
 * names, errors and resets into events, then idles the main looper so the first reset has arrived
 * before each test. Tests then drive the shadow WifiManager and broadcasts, and check events, the
 * manager's state and what the service did.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo.freewifi.provider.spdb.SharedPrefProvider;
import com.qihoo.freewifi.service.WifiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    private WifiService service;
    private WifiManager wifi;
    private ConnectionManager manager;
    private final List<String> events = new ArrayList<String>();

    /** The main process's manager, talking to the bound service through Parcels as across processes. */
    @Before
    public void setUp() {
        // Reset first so no binding from an earlier test is left.
        WifiServiceBinding.reset();
        // The provider is created under its authority before the service, so it is in place when
        // the service starts.
        Robolectric.buildContentProvider(SharedPrefProvider.class).create(SharedPrefProvider.CONTENT_URI.getAuthority());
        service = Robolectric.buildService(WifiService.class).create().get();
        wifi = (WifiManager) service.getSystemService(Context.WIFI_SERVICE);
        IBinder binder = service.onBind(new Intent());
        manager = ConnectionManager.getInstance(service);
        manager.addListener(new WifiCallback() {
            public void onStateChanged(WifiState state) {
                events.add(state.name());
            }

            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }

            public void onStart() {
            }

            public void onStop() {
            }

            public void onConnected(AccessPoint ap, ConnectDetail detail) {
            }

            public void onReset() {
                events.add("reset");
            }
        });
        // The service is set after addListener, so the listener hears the reset this triggers; the
        // first test expects exactly that one event.
        manager.setService(new WifiServiceStub.Proxy(binder));
        idle();
    }

    /**
     * Several passes let work posted during an earlier pass run too, such as a callback posted by
     * a broadcast handler.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stateChangeReachesTheCallback() {
        assertEquals(Arrays.asList("reset"), events);
        assertEquals(WifiState.IDLE, manager.getState());

        // Wi-Fi is disabled in the shadow, then the change is broadcast so the service notices it.
        wifi.setWifiEnabled(false);
        service.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle();

        assertEquals("DISABLED", events.get(events.size() - 1));
        assertEquals(WifiState.DISABLED, manager.getState());
        assertFalse(manager.isProxyServing());
    }

    @Test
    public void speedTestResultCrossesToTheServicesCurrentNetwork() {
        // The speed is set once before any network is current and again after connecting to A;
        // only the later value must end up on the current access point.
        manager.setUserSpeed("2048");
        WifiProxyTest.connectTo(service, "A");
        service.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        manager.setUserSpeed("4096.5");
        assertEquals("4096.5", manager.getCurrentAccessPoint().getUserSpeed());
    }

    @Test
    public void unknownNetworkIsAnError() throws Exception {
        // Goes through the service's own manager rather than this one, with an SSID found in no
        // scan, and expects ERROR_NOT_FOUND to reach this listener.
        WifiService.peekConnectionManager(service).connect("nowhere");
        idle();
        assertEquals("error " + WifiCore.ERROR_NOT_FOUND, events.get(events.size() - 1));
    }

    @Test
    public void oneTapJoinsTheStrongestNetworkThatNeedsNoPassword() {
        // B is stronger but secured; C is open.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("B", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("C", "00:00:00:00:00:04", "[ESS]", -70, 2462)));
        // only saved networks without auto: none here
        assertFalse(manager.connect(false));

        // With true an open network may be chosen, and C is the only one; the enabled
        // configuration stores its SSID in double quotes.
        assertTrue(manager.connect(true));
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"C\"", shadowOf(wifi).getWifiConfiguration(id).SSID);
    }
}
