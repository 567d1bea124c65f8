/*
 * Posted by WifiServiceConnection after a disconnect. Each run starts the service, then binds it
 * again with the stored context, swallowing any Throwable.
 */
package unnamed;

import android.content.Context;

class ServiceRebinder
  implements Runnable
{
  private Context appContext;

  public ServiceRebinder(Context context)
  {
    this.appContext = context;
  }

  @Override
  public void run()
  {
    Logger.debug("Wifi", "rebind service");
    try
    {
      this.appContext.startService(WifiServiceManager.createServiceIntent(this.appContext));
      WifiServiceManager.bindWifiService(this.appContext);
    }
    catch (Throwable e)
    {
    }
  }
}
