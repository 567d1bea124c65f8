/*
 * Defers the connection check: posting this runnable later calls WifiService.runBackgroundTask for
 * the service it holds.
 */
package unnamed;

import com.qihoo.freewifi.service.WifiService;

/**
 * Posted by the service's scheduled check: starts the connection check on its own thread.
 */
public class DelayedStatusTask implements Runnable {
    private final WifiService service;

    public DelayedStatusTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        WifiService.runBackgroundTask(service);
    }
}
