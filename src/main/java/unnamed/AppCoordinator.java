package unnamed;

import android.app.Application;
import android.content.Context;

import welnonix.mobile.Config;

/**
 * The core's process-wide environment, set by CoreManager.setup: the application, the core's
 * Config, and whether Libbox.setup has run (under setupLock).
 */
public final class AppCoordinator {
    public static volatile Application application;
    public static volatile Config config;
    public static volatile boolean libboxReady;
    public static final Object setupLock = new Object();
    /** The launcher icon switch (IconMaskActivity). */
    public static final LauncherIconHelper codecHelper = new LauncherIconHelper();

    /** The launcher entry in force: the stored alias, the default entry when none is stored. */
    public static String getCurrentLauncherAlias(Context context) {
        return PrefsHolder.getPrefs().getString("app_icon_settings.current_launcher_alias", LauncherIconHelper.DEFAULT_ALIAS);
    }

    /** The application setup was given; before setup, the app's own. */
    public static Application getApplication() {
        Application app = application;
        return app != null ? app : AppContext.application();
    }
}
