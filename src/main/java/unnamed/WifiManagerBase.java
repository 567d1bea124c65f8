/*
 * The engine's operations as an abstract surface whose every method declares RemoteException, so
 * an implementation may forward each call to another process. It mirrors WifiCore's public
 * methods: start and stop, listener registration, connecting and forgetting by SSID or by
 * AccessPoint, the list and state queries, and marking a network. Several calls that are void on
 * WifiCore return a boolean here, and the list queries take a withCurrent flag. It adds
 * updateCurrentInfo, which stores extra facts about the current network.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

/**
 * The engine's operations as the service offers them. States are WifiState ordinals.
 */
public abstract class WifiManagerBase
{
  public abstract void start() throws RemoteException;

  public abstract void stop() throws RemoteException;

  public abstract void addListener(WifiEventListener listener) throws RemoteException;

  public abstract void removeListener(WifiEventListener listener) throws RemoteException;

  public abstract boolean connect(String ssid) throws RemoteException;

  public abstract void connect(AccessPoint network) throws RemoteException;

  public abstract boolean forget(String ssid) throws RemoteException;

  public abstract void forget(AccessPoint ap) throws RemoteException;

  public abstract boolean disableNetwork(int networkId) throws RemoteException;

  public abstract boolean enableNetwork(int networkId) throws RemoteException;

  public abstract List<AccessPoint> getSavedList(boolean withCurrent) throws RemoteException;

  public abstract List<AccessPoint> getScannedList(boolean withCurrent) throws RemoteException;

  public abstract List<AccessPoint> getFreeList(boolean withCurrent) throws RemoteException;

  public abstract void reset() throws RemoteException;

  public abstract boolean setAutoScan(boolean auto) throws RemoteException;

  public abstract int getState() throws RemoteException;

  public abstract String getCurrentSsid() throws RemoteException;

  public abstract AccessPoint getCurrentNetwork() throws RemoteException;

  public abstract void updateCurrentInfo(AccessPointExtra info) throws RemoteException;

  public abstract void disconnect() throws RemoteException;

  public abstract ConnectStatus getConnectInfo() throws RemoteException;

  public abstract boolean isWorking() throws RemoteException;

  public abstract boolean isWifiOpen() throws RemoteException;

  public abstract boolean isSupported() throws RemoteException;

  public abstract boolean isLoggedIn() throws RemoteException;

  public abstract void markNetwork(AccessPoint network) throws RemoteException;

  public abstract void unmarkNetwork(AccessPoint network) throws RemoteException;
}
