/*
 * Binding callbacks for WifiService. Connecting stores the service interface and passes it to the
 * ConnectionManager; disconnecting clears it and reposts the shared ServiceRebinder. Both paths
 * need WifiServiceManager.init to have run so that manager and rebinder are set.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class WifiServiceConnection
  implements ServiceConnection
{
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    WifiServiceManager.service = WifiServiceStub.asInterface(binder);

    WifiServiceManager.manager.setService(WifiServiceManager.service);
    Logger.debug("Wifi", "service connected");
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    Logger.debug("Wifi", "service disconnected");
    WifiServiceManager.service = null;
    // Schedule a restart and rebind of the service
    WifiServiceManager.mainHandler.removeCallbacks(WifiServiceManager.rebinder);
    WifiServiceManager.mainHandler.post(WifiServiceManager.rebinder);
  }
}
