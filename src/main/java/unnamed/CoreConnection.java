package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import com.altemex.webview.mainprocess.MainProcessCommandService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two connections share this class. The app's connection to the VPN core service
 * (com.altemex.arknetcore.VPNService): binds it, registers a state callback with it and passes
 * the state and the service's alerts to the owner's listener; binder is null until the service
 * is connected. And the web side's command dispatcher ("WebViewProcessCommandDispatcher", the
 * static instance without a listener): bound to MainProcessCommandService, it hands the page's
 * commands to the main process's bridge.
 */
public final class CoreConnection implements ServiceConnection {
    // The web side's dispatcher: an instance made by connect(Context), without a listener.
    public static volatile CoreConnection instance;

    /** The main process's bridge once the service is connected; null before. */
    public volatile Object bridge;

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

    private CoreConnection() {
        this(null, null);
    }

    /** Starts the web side's dispatcher once and binds it to the main process's service. */
    public static void connect(Context context) {
        if (instance == null) {
            synchronized (CoreConnection.class) {
                if (instance == null) {
                    instance = new CoreConnection();
                    Context app = context.getApplicationContext();
                    app.bindService(new Intent(app, MainProcessCommandService.class), instance, Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    /** Answers the page's callback with an error {callback, code -1, msg}. */
    public static void sendError(String callbackId, String message, WebBridgeCallback callback) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("callback", callbackId);
        reply.put("code", -1);
        reply.put("msg", message);
        String json = ApiFactory.moshi.adapter(Map.class).toJson(reply);
        new Handler(Looper.getMainLooper()).post(new WebActionTask(4, callback, json));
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
        if (listener == null) {
            IInterface local = service == null ? null : service.queryLocalInterface("com.altemex.webview.IWebToMain");
            bridge = local instanceof NativeBridge ? local : null;
            return;
        }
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
        if (listener == null) {
            bridge = null;
            return;
        }
        binder = null;
        state = ServiceState.Stopped;
        listener.onServiceStateChanged(ServiceState.Stopped);
    }
}
