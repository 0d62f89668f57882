/*
 * Runs a bound service that gives every client the same process-wide WebToMainStub binder.
 * onCreate creates the shared instance once, under a lock on the class, and onBind hands it back.
 */
package com.altemex.webview.mainprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

import unnamed.WebToMainStub;

public final class MainProcessCommandService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        // The main process's bridge, made once when the service first starts.
        synchronized (WebToMainStub.class) {
            if (WebToMainStub.instance == null) {
                WebToMainStub.instance = new WebToMainStub();
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // onBind relies on onCreate having run first. If the shared instance is still null, it
        // throws NullPointerException rather than returning a null binder.
        WebToMainStub stub = WebToMainStub.instance;
        if (WebToMainStub.instance != null) {
            WebToMainStub checked = WebToMainStub.instance;
            if (checked == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sInstance");
                throw null;
            } else {
                return checked;
            }
        } else {
            throw new NullPointerException("");
        }
    }
}
