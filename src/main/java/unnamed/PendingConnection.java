/*
 * Carries the network and detail of one connected event as a single Message object from
 * WifiEventForwarder to WifiMessageHandler.
 */
package unnamed;

class PendingConnection
{
  public AccessPoint network;
  public ConnectDetail detail;
  final WifiProxy owner;

  PendingConnection(WifiProxy wifiProxy, AccessPoint network, ConnectDetail detail)
  {
    this.owner = wifiProxy;
    this.network = network;
    this.detail = detail;
  }
}
