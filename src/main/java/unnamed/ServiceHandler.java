/*
 * The handler is bound to the main looper, so refreshFloater runs on the UI thread whatever thread
 * posted message 360. Every other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.freewifi.service.WifiService;

/**
 * WifiService's main-thread handler. Message 360 is the floater refresh, which re-sends itself
 * every second while the floater is on.
 */
public class ServiceHandler extends Handler {
    private final WifiService service;

    public ServiceHandler(WifiService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 360) {
            WifiService.refreshFloater(service);
        }
    }
}
