package unnamed;

import android.app.Application;

/**
 * The first module: publishes the application context for code that has none of its own, and
 * starts the router.
 */
public final class CoreModule implements AppModule {
    @Override
    public void attach(Application application) {
        AppContext.init(application);
        Router.init(application);
    }
}
