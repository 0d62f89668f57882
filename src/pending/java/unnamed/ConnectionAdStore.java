package unnamed;

import com.at.welnonix.export.marketing.entity.AdItem;
import com.squareup.moshi.JsonAdapter;

public abstract class ConnectionAdStore {

    public static final JsonAdapter adAdapter;

    static {
        adAdapter = new com.squareup.moshi.d(new IntOptions(1)).a(AdItem.class);
    }

    public static void saveConnectionAd(AdItem item) {
        Object result;
        // A serialization failure is captured as a value rather than thrown; it is only logged
        // below.
        try {
            result = adAdapter.toJson(item);
        } catch (Throwable th) {
            result = new px2(th);
        }

        if (!(result instanceof px2)) {
            String json = (String) result;
            // A null JSON result is stored under the key as an empty string.
            if (json == null) {
                json = "";
            }
            AppPrefs.get().putString("marketing.connection_ad", json);
        }

        Throwable throwable = ResultUtils.exceptionOrNull(result);
        if (throwable != null) {
            PergolaGlobals.logError("[Marketing] connectionAd persist error: ", throwable.getMessage(), null);
        }
    }
}
