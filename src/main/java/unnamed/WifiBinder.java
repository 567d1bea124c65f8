/*
 * Every method looks up the service's connection manager through WifiService.peekConnectionManager
 * at call time, makes the same call on it, and returns its result. The lookup is not cached, so
 * each call reaches whatever manager the service holds at that moment.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

import com.qihoo.freewifi.service.WifiService;

/**
 * What WifiService.onBind returns: IWifiService over the service's WifiProxy.
 */
public class WifiBinder
  extends WifiServiceStub
{
  private final WifiService service;

  public WifiBinder(WifiService service)
  {
    this.service = service;
  }

  @Override
  public void addListener(WifiEventListener listener) throws RemoteException
  {
    WifiService.peekConnectionManager(this.service).addListener(listener);
  }

  @Override
  public void disconnect() throws RemoteException
  {
    WifiService.peekConnectionManager(this.service).disconnect();
  }

  @Override
  public void markNetwork(AccessPoint network) throws RemoteException
  {
    WifiService.peekConnectionManager(this.service).markNetwork(network);
  }

  @Override
  public AccessPoint getCurrentNetwork() throws RemoteException
  {
    return WifiService.peekConnectionManager(this.service).getCurrentNetwork();
  }

  @Override
  public ConnectStatus getConnectInfo() throws RemoteException
  {
    return WifiService.peekConnectionManager(this.service).getConnectInfo();
  }

  @Override
  public boolean isWorking() throws RemoteException
  {
    return WifiService.peekConnectionManager(this.service).isWorking();
  }

  @Override
  public int getState() throws RemoteException
  {
    return WifiService.peekConnectionManager(this.service).getState();
  }

  @Override
  public List<AccessPoint> getScannedList(boolean withCurrent) throws RemoteException
  {
    // withCurrent is forwarded unchanged; the binder adds no filtering.
    return WifiService.peekConnectionManager(this.service).getScannedList(withCurrent);
  }

  @Override
  public void connect(AccessPoint network) throws RemoteException
  {
    WifiService.peekConnectionManager(this.service).connect(network);
  }

  @Override
  public void setUserSpeed(String speed) throws RemoteException
  {
    // The only method with its own logic writes the speed string straight onto the current
    // AccessPoint object. When nothing is connected, the value is dropped without error.
    AccessPoint current = WifiService.peekConnectionManager(this.service).getCurrentNetwork();
    if (current != null)
      current.userSpeed = speed;
  }
}
