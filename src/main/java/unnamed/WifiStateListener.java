/*
 * Receives the core's state changes, error codes, start and stop, and each finished connection
 * with its details.
 */
package unnamed;

/**
 * WifiCore's listener. Called on the thread the core runs its events on.
 */
public interface WifiStateListener
{
  void onState(WifiState newState);

  void onError(int errorCode);

  void onStart();

  void onStop();

  void onConnected(AccessPoint network, ConnectDetail detail);
}
