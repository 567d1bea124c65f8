/*
 * Sends HeartbeatManager.timeoutIntent and re-posts itself on mainHandler every postDelay ms. It
 * stops, and sets postDelay back to 0, once the intent is null or has been cancelled.
 */
package unnamed;

import android.app.PendingIntent;

final class HeartbeatRunnable implements Runnable{
    @Override
    public void run() {
        try {
            if(HeartbeatManager.timeoutIntent != null) {
                HeartbeatManager.timeoutIntent.send();
                HeartbeatManager.mainHandler.postDelayed(HeartbeatManager.heartbeatRunnable, HeartbeatManager.postDelay);
            }
            else
            {
                HeartbeatManager.postDelay = 0;
            }
        } catch (PendingIntent.CanceledException e) {
            Logger.info("HeartbeatUtils",e.getMessage());
            HeartbeatManager.postDelay = 0;
            HeartbeatManager.heartbeatIntent = null;

        }
    }
}
