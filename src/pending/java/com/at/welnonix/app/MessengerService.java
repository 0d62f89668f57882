/*
 * Service whose binder belongs to a Messenger, so bound clients send Message objects that a
 * Handler passes to MessengerCallback.INSTANCE.
 */
package com.at.welnonix.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.util.Objects;

import unnamed.MessengerCallback;

public final class MessengerService extends Service {
    public final Messenger messenger;

    @Override
    public final IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    public MessengerService() {
        // Uses the looper of the thread that constructs the service; Objects.requireNonNull throws
        // NullPointerException if that thread has none.
        Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()), MessengerCallback.INSTANCE);
        this.messenger = new Messenger(handler);
    }
}
