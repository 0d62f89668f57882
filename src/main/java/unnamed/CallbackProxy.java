/*
 * Sends a result Bundle across the binder as transaction code 1. The parcel carries the interface
 * token, then a 1 or 0 presence flag, then the bundle itself when present. A failed remote call is
 * logged, not thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A web-side callback in another process ("com.altemex.webview.ICallbackFromMainToWeb", call 1). */
public final class CallbackProxy implements ResultCallback2 {
    /**
     * Must be set before onResult runs. asBinder hands it back unchanged.
     */
    public IBinder binder;

    @Override
    public void onResult(Bundle bundle) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.altemex.webview.ICallbackFromMainToWeb");
            // The flag lets the receiving side tell a null bundle apart from an empty one.
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RemoteException e) {
            AppLogger.warn("callback to the web side failed: " + e, null);
        } finally {
            // Both parcels go back to the pool whether the call succeeded or failed.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
