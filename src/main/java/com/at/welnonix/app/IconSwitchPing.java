/*
 * Declares a service that does no work and returns null from onBind, so it cannot be bound.
 */
package com.at.welnonix.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class IconSwitchPing extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
