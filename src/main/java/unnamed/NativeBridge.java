package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/** The main process's command interface (binder "com.altemex.webview.IWebToMain"). */
public interface NativeBridge extends IInterface {
    void dispatch(String eventName, Bundle data, ResultCallback2 callback);
}
