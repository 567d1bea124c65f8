/*
 * Called on each connection to resume the heartbeat for the network now joined, chosen by its
 * current SSID.
 */
package unnamed;

import com.qihoo.freewifi.Application;

/**
 * Run on each connection: picks up the heartbeat of the network just joined, if its record is
 * still valid (the process may have been restarted while it ran).
 */
public class Bootstrap {

    public static void init() {
        Application app = Application.getInstance();
        HeartbeatManager.recoverHeartbeat(NetworkUtils.getCurrentSsid(app));
    }
}
