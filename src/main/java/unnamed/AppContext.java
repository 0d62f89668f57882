package unnamed;

import android.app.Application;

/** Holds the application once it is created, for code that has no context of its own. */
public final class AppContext {
    private static volatile Application application;

    private AppContext() {
    }

    /** Called once by the application as it starts (AppModuleRegistry.attach). */
    public static void init(Application app) {
        application = app;
    }

    public static Application application() {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("AppContext is not initialised: the application has not started");
        }
        return app;
    }

    public static Application get() {
        return application();
    }
}
