/*
 * Keeps one AdItem in preferences as JSON under marketing.connection_ad. saveConnectionAd
 * serializes it through a shared Moshi adapter and logs any failure. takeConnectionAd reads it
 * back once and blanks the key.
 */
package unnamed;

import com.at.welnonix.export.marketing.entity.AdItem;
import com.squareup.moshi.JsonAdapter;

public abstract class ConnectionAdStore {

    public static final JsonAdapter adAdapter;

    static {
        adAdapter = new com.squareup.moshi.Moshi.Builder().build().adapter(AdItem.class);
    }

    public static void saveConnectionAd(AdItem item) {
        Object result;
        // Any throwable is wrapped as kotlin.Result.Failure, so the checks below choose between
        // storing and logging.
        try {
            result = adAdapter.toJson(item);
        } catch (Throwable th) {
            result = new kotlin.Result.Failure(th);
        }

        if (!(result instanceof kotlin.Result.Failure)) {
            String json = (String) result;
            if (json == null) {
                // A null JSON string is stored as "", which takeConnectionAd treats as no ad.
                json = "";
            }
            PrefsHolder.get().putString("marketing.connection_ad", json);
        }

        Throwable throwable = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (throwable != null) {
            AppLogger.log("[Marketing] connectionAd persist error: ", throwable.getMessage(), null);
        }
    }

    /** The stored connection ad, removed as it is taken (shown once); null when none or unreadable. */
    public static AdItem takeConnectionAd() {
        String json = PrefsHolder.get().getString("marketing.connection_ad", null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        // The key is cleared before parsing, so a value that fails to parse is also gone after
        // this call.
        PrefsHolder.get().putString("marketing.connection_ad", "");
        try {
            return (AdItem) adAdapter.fromJson(json);
        } catch (Exception e) {
            AppLogger.log("[Marketing] connectionAd read error: ", e.getMessage(), null);
            return null;
        }
    }
}
