package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Reaches the running application (AppContext) from code that is handed no Context
 * (interceptors, caches).
 */
public final class Preconditions2 {
    /** Paths of the core's geo rule sets, extracted by CoreManager.setup; "" when not bundled. */
    public static volatile String geositeCnRules = "";
    public static volatile String geositeNonCnRules = "";
    public static volatile String geoipCnRules = "";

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

    /**
     * Copies the bundled asset into dir (again when its size changed) and returns the copy's
     * path; "" when the app bundles no such asset.
     */
    public static String extractAsset(Context context, String name, java.io.File dir) {
        java.io.File target = new java.io.File(dir, name);
        try (java.io.InputStream in = context.getAssets().open(name)) {
            byte[] bytes = kotlin.io.ByteStreamsKt.readBytes(in);
            if (!target.exists() || target.length() != bytes.length) {
                kotlin.io.FilesKt.writeBytes(target, bytes);
            }
            return target.getAbsolutePath();
        } catch (java.io.IOException e) {
            android.util.Log.w("SingBoxCore", "rule set not bundled: " + name);
            return "";
        }
    }
}
