package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.qihoo.freewifi.provider.spdb.SharedPrefProvider;
import com.qihoo.freewifi.service.WifiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The real WifiService as the system gives it to the app: created, started and answering the app's bind. */
public class WifiServiceBinding {

    /** Forgets the service, engine and manager an earlier test left in this JVM. */
    public static void reset() {
        WifiCore.instance = null;
        WifiCore.CHECK_HOST = "127.0.0.1:1"; // the connection check stays on this machine
        ConnectionManager.instance = null;
        WifiServiceManager.service = null;
        WifiServiceManager.manager = ConnectionManager.getInstance();
    }

    /** Creates and starts the service from a clean state; the app's next bindService gets its binder. */
    public static WifiService bind() {
        reset();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(SharedPrefProvider.class).create(SharedPrefProvider.CONTENT_URI.getAuthority());
        Intent intent = WifiServiceManager.createServiceIntent(app);
        WifiService service = Robolectric.buildService(WifiService.class, intent).create().startCommand(0, 1).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WifiService.class), service.onBind(intent));
        return service;
    }

    /** The system has joined ssid (BSSID 00:00:00:00:00:01) and says so. */
    public static void join(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiProxyTest.connectTo(app, ssid);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
