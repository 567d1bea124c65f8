/*
 * Receives engine events as a ConnectionListener and forwards each one unchanged to the
 * WifiService's callback field, on whatever thread makes the call.
 */
package unnamed;

import com.qihoo.freewifi.service.WifiService;

/**
 * The service's own WifiProxy listener: hands each event to the service's WifiCallback.
 */
public class ConnectionStateListener
  extends ConnectionListener
{
  private final WifiService service;

  public ConnectionStateListener(WifiService service)
  {
    this.service = service;
  }

  @Override
  public void onStateChanged(int state)
  {
    // Turns the ordinal back into WifiState; the int must be a valid index into values().
    this.service.callback.onStateChanged(WifiState.values()[state]);
  }

  @Override
  public void onError(int errorCode)
  {
    this.service.callback.onError(errorCode);
  }

  @Override
  public void onStart()
  {
    this.service.callback.onStart();
  }

  @Override
  public void onStop()
  {
    this.service.callback.onStop();
  }

  @Override
  public void onConnected(AccessPoint network, ConnectDetail detail)
  {
    this.service.callback.onConnected(network, detail);
  }
}
