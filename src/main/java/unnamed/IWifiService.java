/*
 * The Binder interface for the wifi service: listener registration, connect and disconnect, the
 * current network and its status, scan results and the user's speed result. Every call can throw
 * RemoteException, for example when the service's process has died.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The service's face to the app's main process, carried across a Binder by WifiServiceStub.
 */
public interface IWifiService
  extends IInterface
{
  void addListener(WifiEventListener listener) throws RemoteException;

  void disconnect() throws RemoteException;

  void markNetwork(AccessPoint network) throws RemoteException;

  AccessPoint getCurrentNetwork() throws RemoteException;

  ConnectStatus getConnectInfo() throws RemoteException;

  boolean isWorking() throws RemoteException;

  int getState() throws RemoteException;

  List<AccessPoint> getScannedList(boolean withCurrent) throws RemoteException;

  void connect(AccessPoint network) throws RemoteException;

  /** The speed test's result for the current network, in bytes per second. */
  void setUserSpeed(String speed) throws RemoteException;
}
