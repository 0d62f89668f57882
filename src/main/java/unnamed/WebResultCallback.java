/*
 * Turns one command's result Bundle into a JSON reply holding the callback id, code 0 and the
 * Bundle's entries, then posts it to the main thread as WebActionTask kind 4 for the page's
 * callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/** The main process's answer to one command: goes back to the page as {callback, code 0, data}. */
public final class WebResultCallback implements ResultCallback2 {
    public final String callbackId;
    public final CoreConnection connection;
    public final WebBridgeCallback callback;

    public WebResultCallback(String callbackId, CoreConnection connection, WebBridgeCallback callback) {
        this.callbackId = callbackId;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Numbers and booleans keep their JSON type; anything else becomes its string
                // form, e.g. a null entry becomes "null".
                data.put(key, value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("callback", callbackId);
        reply.put("code", 0);
        reply.put("data", data);
        String json = ApiFactory.moshi.adapter(Map.class).toJson(reply);
        // A fresh main-looper Handler is made per reply, so delivery runs on the main thread
        // whatever thread calls onResult.
        new Handler(Looper.getMainLooper()).post(new WebActionTask(4, callback, json));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
