/*
 * Names the engine's states, from Wi-Fi disabled through the connecting and checking steps to
 * connected.
 */
package unnamed;

/**
 * The engine's state. Listeners in other processes get ordinal(), so the order is fixed: add new
 * constants at the end only.
 */
public enum WifiState
{
  DISABLED,
  IDLE,
  CONNECTING,
  CONNECTING_AUTH,
  CONNECTING_IPADDR,
  CHECKING,
  LOGINING,
  CONNECTED
}
