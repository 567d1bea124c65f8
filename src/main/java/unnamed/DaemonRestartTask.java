/*
 * Has DaemonManager arm or cancel its alarm; the service passed in is not kept.
 */
package unnamed;

import com.qihoo.freewifi.service.WifiService;

/**
 * Posted by the service five seconds after each start, once its state is known: re-arms the
 * daemon while on an operator network, and drops it otherwise.
 */
public class DaemonRestartTask implements Runnable {

    public DaemonRestartTask(WifiService service) {
    }

    @Override
    public void run() {
        // Needs DaemonManager.start to have run, since startWork uses the context and proxy it
        // kept.
        DaemonManager.getInstance().startWork();
    }
}
