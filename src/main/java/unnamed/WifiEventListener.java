/*
 * Engine events as delivered to a client. Every method declares RemoteException because the call
 * may cross a Binder boundary, so callers must handle a listener that has gone away.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A WifiProxy listener, which may live in another process (see ConnectionListener). The state is
 * a WifiState ordinal.
 */
public interface WifiEventListener
  extends IInterface
{
  void onStateChanged(int state) throws RemoteException;

  void onError(int errorCode) throws RemoteException;

  void onStart() throws RemoteException;

  void onStop() throws RemoteException;

  void onConnected(AccessPoint network, ConnectDetail detail) throws RemoteException;
}
