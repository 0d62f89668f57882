package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.altemex.webview.mainprocess.MainProcessCommandService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web side's command dispatcher ("WebViewProcessCommandDispatcher"): bound to
 * MainProcessCommandService, it hands the page's commands to the main process's bridge.
 */
public final class CoreConnection implements ServiceConnection {
    public static volatile CoreConnection instance;

    /** The main process's bridge once the service is connected; null before. */
    public volatile Object bridge;

    /** Starts the dispatcher once and binds it to the main process's service. */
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

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IInterface local = service == null ? null : service.queryLocalInterface("com.altemex.webview.IWebToMain");
        bridge = local instanceof NativeBridge ? local : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bridge = null;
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
}
