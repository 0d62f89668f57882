package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Reaches the running application (AppContext) from code that is handed no Context
 * (interceptors, caches).
 */
public final class Preconditions2 {
    private Preconditions2() {
    }

    public static Application getApplication() {
        return AppContext.application();
    }

    public static Application application() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication().getApplicationContext();
    }
}
