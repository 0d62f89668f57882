/*
 * Binder endpoint that receives named events from another process. onTransact decodes call code 1
 * into an event name, an optional Bundle and a callback. dispatch then looks the name up in
 * handlers, queues work on the main thread and replies through the callback. Other codes fall
 * through to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.LinkedHashMap;

public final class WebToMainStub extends Binder implements NativeBridge {

  public static final int FLAG_NONE = 0;

  public static volatile WebToMainStub instance;

  public final LinkedHashMap handlers;

  public WebToMainStub() {
    attachInterface(this, "com.altemex.webview.IWebToMain");
    handlers = new LinkedHashMap<String, ToastHandler>();
    handlers.put("toast", new ToastHandler());
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final void dispatch(String eventName, Bundle data, ResultCallback2 callback) {
    // Only "toast" is registered, so any other event name does nothing and never reaches the
    // callback.
    ToastHandler handler = (ToastHandler) handlers.get(eventName);
    if (handler != null) {
      Handler mainHandler = new Handler(
              Looper.getMainLooper());
      mainHandler.post(new DispatchRunnable(29, data));

      // The callback is answered before the posted runnable runs, because post only queues it on
      // the main looper.
      Bundle bundle = new Bundle();
      bundle.putString("type", "java\u5c42\u56de\u4f20\u7684\u53c2\u6570");
      callback.onResult(bundle);
    }
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    ResultCallback2 callback = null;
    Bundle bundle = null;

    // Codes 1 to 0xFFFFFF are the user call range, so such calls must start with this interface
    // token.
    if ((code >= 1 && code <= 0xFFFFFF)) {
      data.enforceInterface("com.altemex.webview.IWebToMain");
    }
    // INTERFACE_TRANSACTION: report the interface descriptor
    if (code == 1598968902) {
      reply.writeString("com.altemex.webview.IWebToMain");
      return true;
    }

    switch (code) {
      case 1: {
        String eventName = data.readString();
        // Fields must be read in the order the caller wrote them: name, a nonzero int when a
        // Bundle follows, the Bundle, then the callback binder.
        if (data.readInt() != 0) {
          bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
        }
        IBinder binder = data.readStrongBinder();
        if (binder != null) {
          // A same-process binder yields its local object, which is used directly; a remote one is
          // wrapped in a CallbackProxy.
          IInterface iInterface = binder.queryLocalInterface("com.altemex.webview.ICallbackFromMainToWeb");
          if (iInterface == null || !(iInterface instanceof ResultCallback2)) {
            CallbackProxy proxy = new CallbackProxy();
            proxy.binder = binder;
            callback = proxy;
          } else {
            callback = (ResultCallback2) iInterface;
          }
        }
        dispatch(eventName, bundle, callback);
        reply.writeNoException();
        return true;
      }
    }
    return super.onTransact(code, data, reply, flags);
  }

}
