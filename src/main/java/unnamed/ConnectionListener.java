/*
 * Implements the Binder stub and proxy for WifiEventListener by hand. A subclass receives calls
 * through onTransact, which checks the interface token and unpacks each code's arguments. Proxy
 * packs the same arguments in the same order and sends them one way. asInterface returns the
 * object itself when the binder lives in this process, and wraps a remote binder in Proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Binder side of a WifiEventListener: extend it to receive events, and asInterface gives the
 * other process a proxy that sends them here.
 */
public abstract class ConnectionListener
  extends Binder
  implements WifiEventListener
{
  /**
   * Interface token that Proxy writes first and onTransact enforces; both ends must use the same
   * string.
   */
  static final String DESCRIPTOR = "unnamed.WifiEventListener";
  /**
   * Codes 1 to 5; onTransact treats only this range as its own.
   */
  static final int TRANSACTION_STATE = 1;
  static final int TRANSACTION_ERROR = 2;
  static final int TRANSACTION_START = 3;
  static final int TRANSACTION_STOP = 4;
  static final int TRANSACTION_CONNECTED = 5;

  public ConnectionListener()
  {
    attachInterface(this, DESCRIPTOR);
  }

  public static WifiEventListener asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    // In the same process the binder is the listener itself, so calls go straight to it without
    // parceling.
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    if (local instanceof WifiEventListener)
      return (WifiEventListener)local;
    return new Proxy(binder);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
  {
    // Codes outside 1 to 5, such as the system's interface queries, fall through to Binder's own
    // handling.
    if (code < TRANSACTION_STATE || code > TRANSACTION_CONNECTED)
      return super.onTransact(code, data, reply, flags);
    // Throws SecurityException when the token written by the caller does not match.
    data.enforceInterface(DESCRIPTOR);
    switch (code)
    {
      case TRANSACTION_STATE:
        onStateChanged(data.readInt());
        break;
      case TRANSACTION_ERROR:
        onError(data.readInt());
        break;
      case TRANSACTION_START:
        onStart();
        break;
      case TRANSACTION_STOP:
        onStop();
        break;
      default:
        // Only code 5 reaches this branch; the access point is read before the detail because
        // Proxy writes them in that order.
        AccessPoint network = data.readParcelable(AccessPoint.class.getClassLoader());
        onConnected(network, (ConnectDetail)data.readParcelable(ConnectDetail.class.getClassLoader()));
    }
    return true;
  }

  /** Sends each call one way, so a slow listener does not hold up the service. */
  static class Proxy
    implements WifiEventListener
  {
    private final IBinder remote;

    Proxy(IBinder remote)
    {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
      return this.remote;
    }

    private void send(int code, Parcel data) throws RemoteException
    {
      try
      {
        // FLAG_ONEWAY returns without waiting for the listener, so reply is null and no result
        // comes back.
        this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
      }
      finally
      {
        // Recycled even when transact throws, so no parcel is leaked on failure.
        data.recycle();
      }
    }

    private Parcel obtain()
    {
      Parcel data = Parcel.obtain();
      // Every call begins with the token that onTransact enforces on the other side.
      data.writeInterfaceToken(DESCRIPTOR);
      return data;
    }

    @Override
    public void onStateChanged(int state) throws RemoteException
    {
      Parcel data = obtain();
      data.writeInt(state);
      send(TRANSACTION_STATE, data);
    }

    @Override
    public void onError(int errorCode) throws RemoteException
    {
      Parcel data = obtain();
      data.writeInt(errorCode);
      send(TRANSACTION_ERROR, data);
    }

    @Override
    public void onStart() throws RemoteException
    {
      send(TRANSACTION_START, obtain());
    }

    @Override
    public void onStop() throws RemoteException
    {
      send(TRANSACTION_STOP, obtain());
    }

    @Override
    public void onConnected(AccessPoint network, ConnectDetail detail) throws RemoteException
    {
      Parcel data = obtain();
      data.writeParcelable(network, 0);
      data.writeParcelable(detail, 0);
      send(TRANSACTION_CONNECTED, data);
    }
  }
}
