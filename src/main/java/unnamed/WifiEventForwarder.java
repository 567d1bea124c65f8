/*
 * The listener WifiProxy registers with WifiCore. It turns each event except errors into a handler
 * message whose what code WifiMessageHandler maps back to a dispatch method.
 */
package unnamed;

class WifiEventForwarder
  implements WifiStateListener
{
  final WifiProxy owner;

  WifiEventForwarder(WifiProxy wifiProxy)
  {
    this.owner = wifiProxy;
  }

  @Override
  public void onState(WifiState newState)
  {
    // Removing pending messages of the same kind before posting at the front merges bursts. If two
    // state changes arrive before the handler runs, only the second is dispatched, ahead of older
    // queued work.
    this.owner.handler.removeMessages(0);
    this.owner.handler.sendMessageAtFrontOfQueue(this.owner.handler.obtainMessage(0, newState));
  }

  // Errors go straight to the listeners, the other events through the handler
  @Override
  public void onError(int errorCode)
  {
    this.owner.dispatchError(errorCode);
  }

  @Override
  public void onStart()
  {
    this.owner.handler.removeMessages(1);
    this.owner.handler.sendMessageAtFrontOfQueue(this.owner.handler.obtainMessage(1));
  }

  @Override
  public void onStop()
  {
    this.owner.handler.removeMessages(3);
    this.owner.handler.sendMessageAtFrontOfQueue(this.owner.handler.obtainMessage(3));
  }

  @Override
  public void onConnected(AccessPoint network, ConnectDetail detail)
  {
    this.owner.handler.removeMessages(2);
    this.owner.handler.sendMessageAtFrontOfQueue(this.owner.handler.obtainMessage(2, new PendingConnection(this.owner, network, detail)));
  }
}
