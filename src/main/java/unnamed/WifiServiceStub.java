/*
 * Binder plumbing for IWifiService in both directions. The stub side unpacks each incoming
 * transaction in onTransact, calls the matching abstract method and writes an exception header
 * followed by any result. Proxy does the reverse on the client: it writes the interface token and
 * arguments, calls transact, reads the header, then reads the result. Each transaction code and
 * its argument and result layout must agree between onTransact and the Proxy method, or calls will
 * read the wrong data.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The Binder side of IWifiService (extended by WifiBinder); asInterface gives the client a proxy.
 */
public abstract class WifiServiceStub
  extends Binder
  implements IWifiService
{
  /**
   * Written first by every Proxy call and checked by enforceInterface, so a caller speaking
   * another interface is refused.
   */
  static final String DESCRIPTOR = "unnamed.IWifiService";
  /**
   * The codes run in one consecutive block from 1 to 10, which the range test in onTransact relies
   * on. A new code above 10 needs that bound raised.
   */
  static final int TRANSACTION_ADD_LISTENER = 1;
  static final int TRANSACTION_DISCONNECT = 2;
  static final int TRANSACTION_MARK_NETWORK = 3;
  static final int TRANSACTION_CURRENT_NETWORK = 4;
  static final int TRANSACTION_CONNECT_INFO = 5;
  static final int TRANSACTION_IS_WORKING = 6;
  static final int TRANSACTION_GET_STATE = 7;
  static final int TRANSACTION_SCANNED_LIST = 8;
  static final int TRANSACTION_CONNECT = 9;
  static final int TRANSACTION_SET_USER_SPEED = 10;

  public WifiServiceStub()
  {
    // Registering this object under DESCRIPTOR lets queryLocalInterface return it to callers in
    // the same process.
    attachInterface(this, DESCRIPTOR);
  }

  public static IWifiService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    // In the same process the stub itself is returned, so calls skip parceling entirely.
    if (local instanceof IWifiService)
      return (IWifiService)local;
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
    // Codes outside 1 to 10, including the system's own, go to Binder's default handling.
    if (code < TRANSACTION_ADD_LISTENER || code > TRANSACTION_SET_USER_SPEED)
      return super.onTransact(code, data, reply, flags);
    data.enforceInterface(DESCRIPTOR);
    switch (code)
    {
      case TRANSACTION_ADD_LISTENER:
        // The listener's binder is wrapped with ConnectionListener.asInterface before being handed
        // on.
        addListener(ConnectionListener.asInterface(data.readStrongBinder()));
        break;
      case TRANSACTION_DISCONNECT:
        disconnect();
        break;
      case TRANSACTION_MARK_NETWORK:
        markNetwork((AccessPoint)data.readParcelable(AccessPoint.class.getClassLoader()));
        break;
      case TRANSACTION_CURRENT_NETWORK:
        // Calls with a result write the exception header and then the value, and return early.
        // Void calls break to the shared header below.
        reply.writeNoException();
        reply.writeParcelable(getCurrentNetwork(), 0);
        return true;
      case TRANSACTION_CONNECT_INFO:
        reply.writeNoException();
        reply.writeParcelable(getConnectInfo(), 0);
        return true;
      case TRANSACTION_IS_WORKING:
        boolean working = isWorking();
        reply.writeNoException();
        reply.writeInt(working ? 1 : 0);
        return true;
      case TRANSACTION_GET_STATE:
        int state = getState();
        reply.writeNoException();
        reply.writeInt(state);
        return true;
      case TRANSACTION_SCANNED_LIST:
        // withCurrent arrives as an int, and any nonzero value means true.
        List<AccessPoint> list = getScannedList(data.readInt() != 0);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
      case TRANSACTION_SET_USER_SPEED:
        setUserSpeed(data.readString());
        break;
      default:
        // Code 9, connect, is handled by the default branch.
        connect((AccessPoint)data.readParcelable(AccessPoint.class.getClassLoader()));
    }
    reply.writeNoException();
    return true;
  }

  static class Proxy
    implements IWifiService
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

    /** Makes the call and returns the reply, past its exception header; the caller recycles it. */
    private Parcel call(int code, Parcel data) throws RemoteException
    {
      // On success the caller owns the reply and must recycle it. On failure it is recycled here
      // before the exception is rethrown.
      Parcel reply = Parcel.obtain();
      try
      {
        this.remote.transact(code, data, reply, 0);
        // Rethrows an exception the service wrote into the reply header, then leaves the read
        // position at the result.
        reply.readException();
        return reply;
      }
      catch (RemoteException e)
      {
        reply.recycle();
        throw e;
      }
      catch (RuntimeException e)
      {
        reply.recycle();
        throw e;
      }
      finally
      {
        // The request parcel is always recycled here, so callers must not touch it after call.
        data.recycle();
      }
    }

    private Parcel obtain()
    {
      Parcel data = Parcel.obtain();
      // The token must be the first thing written, because enforceInterface reads it before any
      // argument.
      data.writeInterfaceToken(DESCRIPTOR);
      return data;
    }

    @Override
    public void addListener(WifiEventListener listener) throws RemoteException
    {
      Parcel data = obtain();
      // The listener is passed as its binder, so the service can call back across processes.
      data.writeStrongBinder(listener.asBinder());
      call(TRANSACTION_ADD_LISTENER, data).recycle();
    }

    @Override
    public void disconnect() throws RemoteException
    {
      call(TRANSACTION_DISCONNECT, obtain()).recycle();
    }

    @Override
    public void markNetwork(AccessPoint network) throws RemoteException
    {
      Parcel data = obtain();
      data.writeParcelable(network, 0);
      call(TRANSACTION_MARK_NETWORK, data).recycle();
    }

    @Override
    public AccessPoint getCurrentNetwork() throws RemoteException
    {
      Parcel reply = call(TRANSACTION_CURRENT_NETWORK, obtain());
      try
      {
        // A null network written by the service is read back as null.
        return reply.readParcelable(AccessPoint.class.getClassLoader());
      }
      finally
      {
        reply.recycle();
      }
    }

    @Override
    public ConnectStatus getConnectInfo() throws RemoteException
    {
      Parcel reply = call(TRANSACTION_CONNECT_INFO, obtain());
      try
      {
        return reply.readParcelable(ConnectStatus.class.getClassLoader());
      }
      finally
      {
        reply.recycle();
      }
    }

    @Override
    public boolean isWorking() throws RemoteException
    {
      Parcel reply = call(TRANSACTION_IS_WORKING, obtain());
      try
      {
        return reply.readInt() != 0;
      }
      finally
      {
        reply.recycle();
      }
    }

    @Override
    public int getState() throws RemoteException
    {
      Parcel reply = call(TRANSACTION_GET_STATE, obtain());
      try
      {
        return reply.readInt();
      }
      finally
      {
        reply.recycle();
      }
    }

    @Override
    public List<AccessPoint> getScannedList(boolean withCurrent) throws RemoteException
    {
      Parcel data = obtain();
      // A boolean travels as 1 or 0 to match the stub's nonzero test.
      data.writeInt(withCurrent ? 1 : 0);
      Parcel reply = call(TRANSACTION_SCANNED_LIST, data);
      try
      {
        // createTypedArrayList pairs with the stub's writeTypedList.
        return reply.createTypedArrayList(AccessPoint.CREATOR);
      }
      finally
      {
        reply.recycle();
      }
    }

    @Override
    public void connect(AccessPoint network) throws RemoteException
    {
      Parcel data = obtain();
      data.writeParcelable(network, 0);
      call(TRANSACTION_CONNECT, data).recycle();
    }

    @Override
    public void setUserSpeed(String speed) throws RemoteException
    {
      Parcel data = obtain();
      data.writeString(speed);
      call(TRANSACTION_SET_USER_SPEED, data).recycle();
    }
  }
}
