package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub of "com.altemex.arknetcore.aidl.IServiceCallback": the client registers it with the
 * service (IService code 2); the service calls it directly in this process, or through
 * RemoteCallbackProxy from another.
 */
public abstract class RemoteCallbackStub extends Binder implements RemoteCallback {
    public static final String DESCRIPTOR = "com.altemex.arknetcore.aidl.IServiceCallback";

    public RemoteCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onStateChanged(data.readInt());
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onItemsUpdated(data.readArrayList(getClass().getClassLoader()), data.readArrayList(getClass().getClassLoader()));
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                onMessage(data.readInt(), data.readString());
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
