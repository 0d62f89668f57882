package unnamed;

import android.app.Application;

/** A part of the app that starts with the application (ArkApplication.initCoreModules attaches each). */
public interface AppModule {
    void attach(Application application);
}
