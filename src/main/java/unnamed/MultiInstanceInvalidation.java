/*
 * Binder interface for a Room invalidation service: a callback registers under a name and receives
 * an id, which it passes back when broadcasting changed tables and when unregistering.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidation extends IInterface {
    String descriptor = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    int register(androidx.room.IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;

    void unregister(androidx.room.IMultiInstanceInvalidationCallback callback, int id) throws RemoteException;

    void broadcastInvalidation(String[] tables, int id) throws RemoteException;
}
