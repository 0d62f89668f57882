package unnamed;

import android.app.Application;

/**
 * The first module: publishes the application context for code that has none of its own, and
 * starts the router, the web view pool and the web bridge.
 */
public final class CoreModule implements AppModule {
    @Override
    public void attach(Application application) {
        AppContext.init(application);
        WelnoNixHelper.initRouter(application);
        // The web screen's view pool and its bridge to the main process's commands.
        WebViewPool.init(application);
        CoreConnection.connect(application);
    }
}
