/*
 * Callback contract for wifi events. Unlike WifiProxy's listeners, state arrives here as a
 * WifiState object rather than its ordinal.
 */
package unnamed;

public abstract interface WifiCallback
{
  public abstract void onStateChanged(WifiState state);

  public abstract void onError(int errorCode);

  public abstract void onStart();

  public abstract void onStop();

  public abstract void onConnected(AccessPoint ap, ConnectDetail detail);

  public abstract void onReset();
}
