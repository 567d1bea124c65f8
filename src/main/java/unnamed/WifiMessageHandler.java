/*
 * Runs on the Looper of the thread that created the owning WifiProxy. It turns forwarded messages
 * into dispatch calls: what 0 is state, 1 start, 2 connected and 3 stop; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class WifiMessageHandler extends Handler {
    final WifiProxy owner;

    WifiMessageHandler(WifiProxy owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 0:
                this.owner.dispatchState((WifiState)msg.obj);
                break;
            case 1:
                this.owner.dispatchStart();
                break;
            case 3:
                this.owner.dispatchStop();
                break;
            case 2:
                PendingConnection pc = (PendingConnection)msg.obj;
                this.owner.dispatchConnected(pc.network, pc.detail);
        }
    }
}
