/*
 * Links to the listener's binder at construction, so creating an entry throws RemoteException if
 * the listener's process is already dead.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * One WifiProxy registration. It drops itself when the listener's process dies.
 */
class ListenerEntry
  implements IBinder.DeathRecipient
{
  final WifiProxy owner;
  final WifiEventListener listener;

  ListenerEntry(WifiProxy owner, WifiEventListener listener) throws RemoteException
  {
    this.owner = owner;
    this.listener = listener;
    listener.asBinder().linkToDeath(this, 0);
  }

  @Override
  public void binderDied()
  {
    // binderDied runs on a binder thread, so the removal takes the owner's lock to stay in step
    // with other code that holds owner.lock.
    synchronized (this.owner.lock)
    {
      this.owner.entries.remove(this);
    }
  }
}
