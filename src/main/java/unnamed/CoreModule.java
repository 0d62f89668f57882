package unnamed;

import android.app.Application;

/** The first module: publishes the application context for code that has none of its own. */
public final class CoreModule implements AppModule {
    @Override
    public void attach(Application application) {
        AppContext.init(application);
    }
}
