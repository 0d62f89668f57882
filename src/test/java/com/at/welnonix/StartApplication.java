package com.at.welnonix;

import android.app.Application;

import unnamed.AppModule;
import unnamed.AppModuleRegistry;

/**
 * The application the tests and StartProgram run with until ArkApplication compiles (it waits in
 * src/pending for the network and analytics parts): it attaches the app's modules the way
 * ArkApplication.initCoreModules does.
 */
public class StartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        for (AppModule module : AppModuleRegistry.lazy.getValue().modules.values()) {
            module.attach(this);
        }
    }
}
