/*
 * Wraps the remote Wi-Fi service for the app's process as a singleton. setService stores the
 * binder and registers serviceListener, whose events are posted to the main looper and delivered
 * to a snapshot of the registered WifiCallbacks. Each query or command reads the volatile service
 * once into a local, so a concurrent setService cannot swap it between the null check and the
 * call. A RemoteException becomes a logged error or a default answer.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The main process's face of the Wi-Fi service. Until the service is bound the queries answer
 * null or false and the commands do nothing. Callbacks run on the main thread.
 */
public class ConnectionManager
{
  static ConnectionManager instance;

  /**
   * Written by setService and read from any thread.
   */
  private volatile IWifiService service;
  private final List<WifiCallback> callbacks = new ArrayList<WifiCallback>();
  private final Handler handler = new Handler(Looper.getMainLooper());

  /** Registered with each service that is set; the service calls it from its process. */
  private final ConnectionListener serviceListener = new ConnectionListener()
  {
    @Override
    public void onStateChanged(final int state)
    {
      post(new Event()
      {
        @Override
        void deliver(WifiCallback callback)
        {
          // The int is a WifiState ordinal; a value outside values() throws
          // ArrayIndexOutOfBoundsException on the main thread.
          callback.onStateChanged(WifiState.values()[state]);
        }
      });
    }

    @Override
    public void onError(final int errorCode)
    {
      post(new Event()
      {
        @Override
        void deliver(WifiCallback callback)
        {
          callback.onError(errorCode);
        }
      });
    }

    @Override
    public void onStart()
    {
      post(new Event()
      {
        @Override
        void deliver(WifiCallback callback)
        {
          callback.onStart();
        }
      });
    }

    @Override
    public void onStop()
    {
      post(new Event()
      {
        @Override
        void deliver(WifiCallback callback)
        {
          callback.onStop();
        }
      });
    }

    @Override
    public void onConnected(final AccessPoint network, final ConnectDetail detail)
    {
      post(new Event()
      {
        @Override
        void deliver(WifiCallback callback)
        {
          callback.onConnected(network, detail);
        }
      });
    }
  };

  public static synchronized ConnectionManager getInstance()
  {
    if (instance == null)
      instance = new ConnectionManager();
    return instance;
  }

  /**
   * The context is not used; this returns the same instance as getInstance().
   */
  public static ConnectionManager getInstance(Context context)
  {
    return getInstance();
  }

  /**
   * Called on each (re)connection of the service: registers for its events and tells the
   * callbacks to start over with onReset.
   */
  public void setService(IWifiService service)
  {
    this.service = service;
    // A null service clears the binding and neither registers the listener nor posts onReset.
    if (service == null)
      return;
    try
    {
      service.addListener(this.serviceListener);
    }
    catch (RemoteException e)
    {
      Logger.error("ConnectionManager", "addListener failed: " + e);
    }
    // Posted even when registration failed, so the callbacks reset either way.
    post(new Event()
    {
      @Override
      void deliver(WifiCallback callback)
      {
        callback.onReset();
      }
    });
  }

  public void addListener(WifiCallback callback)
  {
    synchronized (this.callbacks)
    {
      // A callback already in the list is not added again, so it never gets the same event twice.
      if (!this.callbacks.contains(callback))
        this.callbacks.add(callback);
    }
  }

  public void removeListener(WifiCallback callback)
  {
    synchronized (this.callbacks)
    {
      this.callbacks.remove(callback);
    }
  }

  public void disconnect()
  {
    IWifiService s = this.service;
    if (s != null)
      try
      {
        s.disconnect();
      }
      catch (RemoteException e)
      {
        Logger.error("ConnectionManager", "disconnect failed: " + e);
      }
  }

  /** Keeps the network's configuration. */
  public void save(AccessPoint ap)
  {
    IWifiService s = this.service;
    if (s != null)
      try
      {
        s.markNetwork(ap);
      }
      catch (RemoteException e)
      {
        Logger.error("ConnectionManager", "save failed: " + e);
      }
  }

  public AccessPoint getCurrentAccessPoint()
  {
    IWifiService s = this.service;
    try
    {
      return s == null ? null : s.getCurrentNetwork();
    }
    catch (RemoteException e)
    {
      return null;
    }
  }

  /** True while the service is still connecting to, checking or logging in the network. */
  public boolean isProxyServing()
  {
    IWifiService s = this.service;
    try
    {
      return s != null && s.isWorking();
    }
    catch (RemoteException e)
    {
      return false;
    }
  }

  public ConnectStatus getConnectStatus()
  {
    IWifiService s = this.service;
    try
    {
      return s == null ? null : s.getConnectInfo();
    }
    catch (RemoteException e)
    {
      return null;
    }
  }

  /** The service's state; IDLE until the service is bound. */
  public WifiState getState()
  {
    IWifiService s = this.service;
    try
    {
      // Same ordinal mapping as onStateChanged; only a RemoteException falls back to IDLE, an
      // out-of-range index throws.
      return s == null ? WifiState.IDLE : WifiState.values()[s.getState()];
    }
    catch (RemoteException e)
    {
      return WifiState.IDLE;
    }
  }

  /** Keeps the speed test's result (bytes per second) on the service's current network. */
  public void setUserSpeed(String speed)
  {
    IWifiService s = this.service;
    if (s != null)
      try
      {
        s.setUserSpeed(speed);
      }
      catch (RemoteException e)
      {
        Logger.error("ConnectionManager", "setUserSpeed failed: " + e);
      }
  }

  public void connect(AccessPoint ap)
  {
    IWifiService s = this.service;
    if (s != null)
      try
      {
        s.connect(ap);
      }
      catch (RemoteException e)
      {
        Logger.error("ConnectionManager", "connect failed: " + e);
      }
  }

  /**
   * The one-tap connect: joins the strongest network in range that needs no password: a saved
   * one, or with auto also a free one not joined before. False when there is none.
   */
  public boolean connect(boolean auto)
  {
    IWifiService s = this.service;
    if (s == null)
      return false;
    try
    {
      // Takes the first match in the order the service returns the list: a network with a
      // non-negative id counts as saved, and an open one qualifies only when auto is true.
      for (AccessPoint ap : s.getScannedList(false))
        if (ap.getNetworkId() >= 0 || (auto && ap.getSecurity() == AccessPoint.SECURITY_NONE))
        {
          // Connects to at most one network, then stops.
          s.connect(ap);
          return true;
        }
    }
    catch (RemoteException e)
    {
      // A RemoteException from either the list or connect ends in false.
      Logger.error("ConnectionManager", "connect failed: " + e);
    }
    return false;
  }

  private void post(final Event event)
  {
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Copies under the lock and delivers outside it, so a callback may add or remove listeners
        // during delivery without a ConcurrentModificationException and without holding the lock.
        List<WifiCallback> copy;
        synchronized (ConnectionManager.this.callbacks)
        {
          copy = new ArrayList<WifiCallback>(ConnectionManager.this.callbacks);
        }
        for (WifiCallback callback : copy)
          event.deliver(callback);
      }
    });
  }

  /**
   * One event to hand to each callback; post wraps the loop over the callbacks around it.
   */
  private abstract static class Event
  {
    abstract void deliver(WifiCallback callback);
  }
}
