/*
 * Runnable whose work is chosen by kind, with target and payload cast to different types in each
 * case. Kinds 0 and 1 open a "File Chooser" chooser through the WebViewActivity's resultLauncher,
 * built from a ready Intent or from FileChooserParams. Kind 2 hands a string to a StringConsumer,
 * and any other kind passes a string result to a WebBridgeCallback. Kind 3 parses a JSON command
 * message, turns its args into a Bundle and sends it to the NativeBridge held by the
 * CoreConnection singleton. Failures in that path are reported through CoreConnection.sendError.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.altemex.webview.ui.webview.WebViewActivity;

import java.util.Map;

public final class WebActionTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public WebActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind must match the runtime types of target and payload; a mismatch throws
        // ClassCastException when run.
        switch (this.kind) {
            case 0: {
                WebViewActivity activity = (WebViewActivity) this.target;
                Intent chosenIntent = (Intent) this.payload;
                String chooserTitle = "File Chooser";
                androidx.activity.result.ActivityResultLauncher<Intent> launcher = activity.resultLauncher;
                Intent chooser = Intent.createChooser(chosenIntent, chooserTitle);
                chooser.getClass();
                launcher.launch(chooser);
                return;
            }
            case 1: {
                WebViewActivity activity = (WebViewActivity) this.target;
                WebChromeClient.FileChooserParams fileParams = (WebChromeClient.FileChooserParams) this.payload;
                String chooserTitle = "File Chooser";
                androidx.activity.result.ActivityResultLauncher<Intent> launcher = activity.resultLauncher;
                Intent chooserIntent = fileParams.createIntent();
                Intent chooser = Intent.createChooser(chooserIntent, chooserTitle);
                chooser.getClass();
                launcher.launch(chooser);
                return;
            }
            case 2: {
                ((StringConsumer) this.target).accept((String) this.payload);
                return;
            }
            case 3: {
                CoreConnection coreConnection = CoreConnection.instance;
                if (coreConnection != null) {
                    Bundle argsBundle = null;
                    // In this case target holds the whole JSON message text, not just an id.
                    String callbackId = (String) this.target;
                    WebActionHolder actionHolder = (WebActionHolder) this.payload;
                    WebBridgeCallback callback = actionHolder.callback;

                    String command = null;
                    String callbackIdStr = null;

                    try {
                        // The message must be a JSON object with string fields command, callback
                        // and args. args is itself JSON text, parsed again below, and values that
                        // are not strings count as absent.
                        Map map = ApiFactory.moshi.adapter(Map.class).fromJson(callbackId);

                        if (map == null) {
                            // With no parsed map the callback id is unknown, so nothing is sent
                            // back; the failure is only logged.
                            AppLogger.warn("WebViewProcessCommandDispatcher.exec: invalid json param=".concat(callbackId), null);
                            return;
                        }

                        // 解析命令和回调信息
                        Object commandObj = map.get("command");
                        command = commandObj instanceof String ? (String) commandObj : null;

                        Object callbackIdObj = map.get("callback");
                        callbackIdStr = callbackIdObj instanceof String ? (String) callbackIdObj : null;

                        Object argsObj = map.get("args");
                        String jsonTxt = argsObj instanceof String ? (String) argsObj : null;

                        // 解析参数
                        if (jsonTxt != null && jsonTxt.length() != 0) {
                            Map dataMap = ApiFactory.moshi.adapter(Map.class).fromJson(jsonTxt);
                            if (dataMap != null) {
                                argsBundle = MathUtils.toBundle(dataMap);
                            }
                        }
                    } catch (Exception error) {
                        // Parse errors return after logging and send no error to the callback.
                        AppLogger.warn("WebViewProcessCommandDispatcher.exec parse failed: " + error, null);
                        return;
                    }

                    // 验证命令
                    if (command == null) {
                        // callbackIdStr may be null here if the message had no string callback
                        // field.
                        CoreConnection.sendError(callbackIdStr, "invalid command", callback);
                        return;
                    }

                    // 发送命令到 nativeBridge
                    NativeBridge nativeBridge = (NativeBridge) coreConnection.bridge;
                    if (nativeBridge == null) {
                        CoreConnection.sendError(callbackIdStr, "native bridge not ready", callback);
                        return;
                    }

                    try {
                        // The result callback carries the callback id, connection and bridge
                        // callback so that the native result can be routed back to the caller.
                        WebResultCallback resultCallback = new WebResultCallback(callbackIdStr, coreConnection, callback);
                        nativeBridge.dispatch(command, argsBundle, resultCallback);
                    } catch (Exception error2) {
                        AppLogger.warn("WebViewProcessCommandDispatcher.exec handleWebAction failed: " + error2, null);
                        CoreConnection.sendError(callbackIdStr, "native bridge error", callback);
                    }
                    return;
                }
                // Thrown with an empty message when no CoreConnection instance exists.
                throw new NullPointerException("");
            }
            default: {
                ((WebBridgeCallback) this.target).onResult((String) this.payload);
                return;
            }
        }
    }
}
