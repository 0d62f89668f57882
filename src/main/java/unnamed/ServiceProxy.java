/*
 * Client-side Binder proxy for a multi-instance invalidation service. Each method writes the
 * interface token and then its arguments into a Parcel, and sends it through remote under a fixed
 * transaction code: 1 for register, 2 for unregister, 3 for broadcast. The write order must match
 * the order in which the receiving side reads. remote has no initializer here, so it must be
 * assigned before any call.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements MultiInstanceInvalidation {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final int register(androidx.room.IMultiInstanceInvalidationCallback callback, String packageName) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidation.descriptor);
            obtain.writeStrongInterface(callback);
            obtain.writeString(packageName);
            this.remote.transact(1, obtain, obtain2, 0);
            // readException rethrows any exception the remote side reported, before register reads
            // its int result from the reply.
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final void unregister(androidx.room.IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidation.descriptor);
            obtain.writeStrongInterface(callback);
            obtain.writeInt(clientId);
            this.remote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final void broadcastInvalidation(String[] tables, int senderClientId) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(MultiInstanceInvalidation.descriptor);
            // The sender id is written before the table array, and the receiver has to read them
            // in that order.
            obtain.writeInt(senderClientId);
            obtain.writeStringArray(tables);
            // one-way call, no reply parcel
            this.remote.transact(3, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
