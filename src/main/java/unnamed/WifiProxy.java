/*
 * Wraps the WifiCore singleton and forwards commands and queries to it. Its events come back
 * through a WifiEventForwarder, are queued on a WifiMessageHandler and are fanned out to
 * registered WifiEventListeners by the dispatch methods. The listener list and every dispatch loop
 * share one lock. A listener that throws an Exception gets its stack trace printed, and the loop
 * goes on to the remaining entries. The list getters can drop the current network by SSID, and
 * release detaches from WifiCore.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class WifiProxy
  extends WifiManagerBase
{
  /**
   * Holds one ListenerEntry per distinct listener, compared by identity; addListener keeps
   * duplicates out.
   */
  ArrayList<ListenerEntry> entries = new ArrayList();
  /**
   * Guards entries. Every dispatch loop holds it while calling listeners, so a listener runs with
   * the lock held.
   */
  final byte[] lock = new byte[1];
  private Context context;
  private WifiCore wifiCore;
  private WifiStateListener listener = new WifiEventForwarder(this);

  /**
   * Created with the current thread's Looper during field initialization, before the constructor
   * registers the forwarder, so events from WifiCore find a handler. Construct this proxy on a
   * thread that has a Looper.
   */
  Handler handler = new WifiMessageHandler(this);

  public WifiProxy(Context ctx)
  {
    this.context = ctx;
    this.wifiCore = WifiCore.getInstance(this.context);
    // From here on WifiCore reaches this proxy through the forwarder until release removes it.
    this.wifiCore.addListener(this.listener);
  }

  /**
   * Only detaches from WifiCore. Registered entries and messages already queued on the handler
   * stay and are still dispatched.
   */
  public void release()
  {
    this.wifiCore.removeListener(this.listener);
  }

  private ListenerEntry findEntry(WifiEventListener listener)
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
        if (entry.listener == listener)
          return entry;

      return null;
    }
  }

  void dispatchState(WifiState newState)
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
        try
        {
          // Listeners receive the ordinal, the same int form getState returns.
          entry.listener.onStateChanged(newState.ordinal());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      return;
    }
  }

  void dispatchError(int errorCode)
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
      {
        try
        {
          entry.listener.onError(errorCode);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  final void dispatchStart()
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
      {
        try
        {
          entry.listener.onStart();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  final void dispatchStop()
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
      {
        try
        {
          entry.listener.onStop();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  final void dispatchConnected(AccessPoint network, ConnectDetail detail)
  {
    synchronized (this.lock)
    {
      for (ListenerEntry entry : this.entries)
      {
        try
        {
          entry.listener.onConnected(network, detail);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void start()
  {
    this.wifiCore.start();
  }

  @Override
  public void addListener(WifiEventListener listener) throws RemoteException
  {
    // findEntry takes the same lock again. Java monitors are reentrant, so the nested synchronized
    // does not block.
    synchronized (this.lock)
    {
      if (findEntry(listener) == null)
        this.entries.add(new ListenerEntry(this, listener));
    }
  }

  @Override
  public void removeListener(WifiEventListener listener) throws RemoteException
  {
    synchronized (this.lock)
    {
      // For an unknown listener findEntry returns null. Removing null leaves the list unchanged,
      // since only non-null entries are ever added.
      this.entries.remove(findEntry(listener));
    }
  }

  @Override
  public boolean connect(String ssid)
  {
    this.wifiCore.connect(ssid);
    return true;
  }

  @Override
  public boolean forget(String ssid)
  {
    this.wifiCore.forget(ssid);
    return true;
  }

  @Override
  public void connect(AccessPoint network)
  {
    // The core connect runs before NetworkUtils.onConnect gets the same network.
    this.wifiCore.connect(network);
    NetworkUtils.onConnect(network);
  }

  @Override
  public void stop()
  {
    this.wifiCore.stop();
  }

  @Override
  public boolean disableNetwork(int networkId)
  {
    this.wifiCore.disableNetwork(networkId);
    return false;
  }

  @Override
  public boolean enableNetwork(int networkId)
  {
    this.wifiCore.enableNetwork(networkId);
    return false;
  }

  @Override
  public List<AccessPoint> getSavedList(boolean withCurrent) throws RemoteException
  {
    // With withCurrent true, the core's list is returned as is. Otherwise, when there is a current
    // network, a new list is built without every entry whose SSID equals its SSID. Example: saved
    // A, B, C with B current gives A, C. getScannedList and getFreeList follow the same steps.
    List list = this.wifiCore.getSavedList();

    if (!withCurrent)
    {
      AccessPoint ap = getCurrentNetwork();

      if (null != ap)
      {
        ArrayList tmpList = new ArrayList();

        for (int i = 0; i < list.size(); i++)
        {
          if (!ap.getSsid().equals(((AccessPoint)list.get(i)).getSsid()))
            tmpList.add(list.get(i));
        }

        list = tmpList;
      }
    }

    return list;
  }

  @Override
  public List<AccessPoint> getScannedList(boolean withCurrent) throws RemoteException
  {
    List list = this.wifiCore.getScannedList();

    if (!withCurrent)
    {
      AccessPoint ap = getCurrentNetwork();

      if (null != ap)
      {
        ArrayList tmpList = new ArrayList();

        for (int i = 0; i < list.size(); i++)
        {
          if (!ap.getSsid().equals(((AccessPoint)list.get(i)).getSsid()))
            tmpList.add(list.get(i));
        }

        list = tmpList;
      }
    }

    return list;
  }

  @Override
  public List<AccessPoint> getFreeList(boolean withCurrent) throws RemoteException
  {
    List list = this.wifiCore.getFreeList();

    if (!withCurrent)
    {
      AccessPoint ap = getCurrentNetwork();

      if (null != ap)
      {
        ArrayList tmpList = new ArrayList();

        for (int i = 0; i < list.size(); i++)
        {
          if (!ap.getSsid().equals(((AccessPoint)list.get(i)).getSsid()))
            tmpList.add(list.get(i));
        }

        list = tmpList;
      }
    }

    return list;
  }

  @Override
  public void reset()
  {
    this.wifiCore.reset();
  }

  @Override
  public boolean setAutoScan(boolean auto)
  {
    return this.wifiCore.setAutoScan(auto);
  }

  @Override
  public int getState() throws RemoteException
  {
    return this.wifiCore.getState().ordinal();
  }

  @Override
  public void forget(AccessPoint ap)
  {
    this.wifiCore.forget(ap);
  }

  @Override
  public String getCurrentSsid()
  {
    return this.wifiCore.getCurrentSsid();
  }

  @Override
  public AccessPoint getCurrentNetwork() throws RemoteException
  {
    return this.wifiCore.getCurrentNetwork();
  }

  @Override
  public void updateCurrentInfo(AccessPointExtra info) throws RemoteException
  {
    // Does nothing when there is no current network. Otherwise getCurrentNetwork is queried a
    // second time to attach the extra.
    if (getCurrentNetwork() != null)
      getCurrentNetwork().setExtra(info);
  }

  @Override
  public void disconnect()
  {
    this.wifiCore.disconnect();
  }

  @Override
  public ConnectStatus getConnectInfo()
  {
    return this.wifiCore.getConnectInfo();
  }

  @Override
  public boolean isWorking()
  {
    return this.wifiCore.isWorking();
  }

  @Override
  public boolean isWifiOpen()
  {
    return this.wifiCore.isWifiOpen();
  }

  @Override
  public boolean isSupported()
  {
    return this.wifiCore.isSupported();
  }

  @Override
  public boolean isLoggedIn()
  {
    return this.wifiCore.isLoggedIn();
  }

  @Override
  public void markNetwork(AccessPoint network)
  {
    this.wifiCore.markNetwork(network);
  }

  @Override
  public void unmarkNetwork(AccessPoint network)
  {
    this.wifiCore.unmarkNetwork(network);
  }
}
