package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * The app's connection to the VPN core service (com.altemex.arknetcore.VPNService): binds it,
 * registers a state callback with it and passes the state and the service's alerts to the owner's
 * listener. binder is null until the service is connected.
 */
public final class CoreConnection implements ServiceConnection {
    public final Context context;
    public final KernelLogListener listener;
    public volatile CoreBinder binder;
    public volatile ServiceState state = ServiceState.Stopped;
    private boolean bound;

    private final RemoteCallbackStub callback = new RemoteCallbackStub() {
        @Override
        public void onStateChanged(int ordinal) {
            ServiceState[] values = ServiceState.values();
            ServiceState next = ordinal >= 0 && ordinal < values.length ? values[ordinal] : ServiceState.Stopped;
            state = next;
            listener.onServiceStateChanged(next);
        }

        @Override
        public void onItemsUpdated(ArrayList items, ArrayList newItems) {
        }

        @Override
        public void onMessage(int messageCode, String message) {
            TunnelState[] values = TunnelState.values();
            if (messageCode >= 0 && messageCode < values.length) {
                listener.onTunnelEvent(values[messageCode], message);
            }
        }
    };

    public CoreConnection(Context context, KernelLogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Binds the service; the service is created if it is not running yet. */
    public void connect() {
        Intent intent = new Intent(context, ServiceType.VPN.getServiceClass()).setAction("com.altemex.arknetcore.aidl.IService");
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        CoreBinder current = binder;
        if (current != null) {
            try {
                current.unregisterCallback(callback);
            } catch (RemoteException e) {
                Log.e("SingBoxServiceConnection", "unregisterCallback", e);
            }
        }
        if (bound) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
            }
            bound = false;
        }
        binder = null;
    }

    /** Reads the state again and tells the listener; binds again when there is no binder. */
    public void refresh() {
        CoreBinder current = binder;
        if (current == null) {
            connect();
            return;
        }
        try {
            callback.onStateChanged(current.getState());
        } catch (RemoteException e) {
            Log.e("SingBoxServiceConnection", "refresh", e);
        }
    }

    public ServiceState getState() {
        CoreBinder current = binder;
        if (current == null) return state;
        try {
            state = ServiceState.values()[current.getState()];
        } catch (RemoteException | RuntimeException e) {
            Log.e("SingBoxServiceConnection", "getState", e);
        }
        return state;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        CoreBinder connected = CoreBinder.asInterface(service);
        binder = connected;
        if (connected == null) return;
        try {
            connected.registerCallback(callback);
            callback.onStateChanged(connected.getState());
        } catch (RemoteException e) {
            Log.e("SingBoxServiceConnection", "registerCallback", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        state = ServiceState.Stopped;
        listener.onServiceStateChanged(ServiceState.Stopped);
    }
}
