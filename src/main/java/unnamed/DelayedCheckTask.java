/*
 * Pushes the engine's current state through the service's callback once, then asks the service for
 * a status update.
 */
package unnamed;

import com.qihoo.freewifi.service.WifiService;

/**
 * Run once, ten seconds after the service is created: shows the current state in the notification
 * and the widget, and starts the floater refresh.
 */
public class DelayedCheckTask implements Runnable {
    private final WifiService service;

    public DelayedCheckTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            int state = WifiService.peekConnectionManager(service).getState();
            // The int is a WifiState ordinal; any failure here is logged, and the status update
            // below still runs.
            service.callback.onStateChanged(WifiState.values()[state]);
        } catch (Exception e) {
            Logger.error("DelayedCheckTask", "run: " + e);
        }
        WifiService.requestStatusUpdate(service);
    }
}
