package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Client side of "com.altemex.arknetcore.aidl.IServiceCallback" for a callback binder from another
 * process: 1 onStateChanged, 2 onItemsUpdated, 3 onMessage (one-way calls, in the order of
 * RemoteCallback's methods; RemoteCallbackStub reads them back).
 */
public final class RemoteCallbackProxy implements RemoteCallback {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    private void send(int code, Parcel data) {
        try {
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException ignored) {
        } finally {
            data.recycle();
        }
    }

    private static Parcel token() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(RemoteCallbackStub.DESCRIPTOR);
        return data;
    }

    @Override
    public void onStateChanged(int state) {
        Parcel data = token();
        data.writeInt(state);
        send(1, data);
    }

    @Override
    public void onItemsUpdated(ArrayList items, ArrayList newItems) {
        Parcel data = token();
        data.writeList(items);
        data.writeList(newItems);
        send(2, data);
    }

    @Override
    public void onMessage(int messageCode, String message) {
        Parcel data = token();
        data.writeInt(messageCode);
        data.writeString(message);
        send(3, data);
    }
}
