/*
 * Runs one connection-check pass off the main thread. It reports a connection to an operator
 * network with the check's error code, then lets DaemonManager arm or cancel its alarm.
 */
package unnamed;

import com.qihoo.freewifi.service.WifiService;

/**
 * The service's connection check, run on a thread of its own: reports a connection to an
 * operator network and re-arms (or drops) the daemon, then frees the rate limiter.
 */
public class ConnectionCheckTask implements Runnable {
    private final WifiService service;

    public ConnectionCheckTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            WifiProxy proxy = WifiService.peekConnectionManager(service);
            AccessPoint current = proxy.getCurrentNetwork();
            if (CarrierType.isCarrierNetwork(current)) {
                // Reads the error code from the proxy's current ConnectStatus at the moment of
                // reporting.
                OperatorUtil.reportConnection(service, current, proxy.getConnectInfo().errorCode);
            }
            // Runs for every network, not only operator ones, so the alarm is cancelled when the
            // device has left an operator network.
            DaemonManager.getInstance().startWork();
        } catch (Exception e) {
            Logger.error("ConnectionCheckTask", "run: " + e);
        } finally {
            // In finally, so the limiter is released whether the work above finished, failed or
            // threw.
            WifiService.getRateLimiter(service).release();
        }
    }
}
