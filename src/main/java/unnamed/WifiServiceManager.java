/*
 * Static holder for the binding to WifiService. init must run before binding; bindWifiService then
 * binds with BIND_AUTO_CREATE through the shared WifiServiceConnection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.qihoo.freewifi.service.WifiService;

public final class WifiServiceManager
{
  static IWifiService service;
  static ConnectionManager manager;
  static ServiceRebinder rebinder;
  /**
   * Bound to the Looper of the thread that first loads this class, which is where rebinds run.
   */
  static Handler mainHandler = new Handler();

  private static ServiceConnection connection = new WifiServiceConnection();

  public static void init(Context context)
  {
    // Each field is set only once, so later calls with another context change nothing, and the
    // rebinder keeps the first context.
    if (manager == null)
      manager = ConnectionManager.getInstance(context);

    if (rebinder == null)
      rebinder = new ServiceRebinder(context);
  }

  public static void bindWifiService(Context context)
  {
    context.bindService(createServiceIntent(context), connection, Context.BIND_AUTO_CREATE);
  }

  public static boolean isServiceBound()
  {
    return service != null;
  }

  static Intent createServiceIntent(Context context)
  {
    return new Intent(context, WifiService.class);
  }
}
