package unnamed;

import android.app.Application;

/**
 * The app's one key-value store: an MmkvPreferences over MMKV in filesDir/mmkv, opened on first
 * use. prefs(), get(), getInstance() and store() are other names its callers use for getPrefs().
 */
public final class PrefsHolder {
    private static volatile MmkvPreferences instance;

    private PrefsHolder() {
    }

    public static MmkvPreferences getPrefs() {
        MmkvPreferences prefs = instance;
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                prefs = instance;
                if (prefs == null) {
                    Application app = AppContext.application();
                    prefs = new MmkvPreferences(app, app.getFilesDir().getAbsolutePath() + "/mmkv", 0);
                    instance = prefs;
                }
            }
        }
        return prefs;
    }

    public static MmkvPreferences prefs() {
        return getPrefs();
    }

    public static MmkvPreferences get() {
        return getPrefs();
    }

    public static MmkvPreferences getInstance() {
        return getPrefs();
    }

    public static MmkvPreferences store() {
        return getPrefs();
    }

    /** Material's corner treatment for a corner family: 1 cut, otherwise rounded (MaterialShapeUtils'). */
    public static com.google.android.material.shape.CornerTreatment createCornerTreatment(int cornerFamily) {
        return cornerFamily == 1 ? new com.google.android.material.shape.CutCornerTreatment()
                : new com.google.android.material.shape.RoundedCornerTreatment();
    }
}
