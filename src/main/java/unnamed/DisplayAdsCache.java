/*
 * Stores display-ad data as JSON strings in the preference store from PrefsHolder.prefs(), using
 * Moshi adapters. Ad lists are kept per slot under "marketing.display_lic_" plus the slot key.
 * Rotation state is kept per rotation key under "marketing.display_rot_" plus that key. Each load
 * returns null when nothing usable is stored, and each save skips the write when serialization
 * fails, so callers must treat null as an empty cache. The rotation interval is read from the same
 * store.
 */
package unnamed;

import com.at.welnonix.export.marketing.AdRotationStore$SlotState;
import com.at.welnonix.export.marketing.entity.AdItem;
import com.squareup.moshi.JsonAdapter;

import java.util.List;

public abstract class DisplayAdsCache {
    public static final com.squareup.moshi.Moshi moshi;
    public static final JsonAdapter slotStateAdapter;
    public static final kotlin.Lazy cacheAdapter;
    /**
     * Fallback interval in milliseconds (600000 is ten minutes), used when no positive value is
     * stored. It is volatile so that a value set on one thread is seen by readers on other
     * threads.
     */
    public static volatile long rotationIntervalMs = 600000;

    static {
        moshi = new com.squareup.moshi.Moshi.Builder().build();
        slotStateAdapter = moshi.adapter(AdRotationStore$SlotState.class);
        // The ad list's adapter is made on first use.
        cacheAdapter = kotlin.LazyKt.lazy(() -> moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List.class, AdItem.class)));
    }

    /**
     * A non-positive field value is replaced by 600000, and a non-positive stored value is
     * ignored. Example: field 0 and stored 0 give 600000; field 120000 and stored 30000 give
     * 30000.
     */
    public static long getRotationInterval() {
        long j = rotationIntervalMs;
        if (j <= 0) {
            j = 600000;
        }
        long j2 = PrefsHolder.prefs().getLong("marketing.display_rot_interval", j);
        return j2 <= 0 ? j : j2;
    }

    public static List loadAds(String withoutTag) {
        Object parsed;
        withoutTag.getClass();
        String string = PrefsHolder.prefs().getString("marketing.display_lic_" + withoutTag, "");
        if (string == null) {
            string = "";
        }
        // Missing, null or whitespace-only entries return null without calling the parser.
        if (kotlin.text.StringsKt.isBlank(string)) {
            return null;
        }
        Object result = null;
        try {
            // Any exception from the adapter is wrapped in a Result.Failure instead of
            // propagating, so a corrupt entry is logged below and read as null.
            parsed = (List) ((JsonAdapter) cacheAdapter.getValue()).fromJson(string);
        } catch (Throwable th) {
            parsed = new kotlin.Result.Failure(th);
        }
        Throwable error = (parsed instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) parsed).exception : null);
        if (error != null) {
            AppLogger.warn("[Marketing] display ads cache parse error: ", error.getMessage(), null);
        }
        if (!(parsed instanceof kotlin.Result.Failure)) {
            result = parsed;
        }
        return (List) result;
    }

    public static void saveAds(List items, String slotKey) {
        Object json;
        slotKey.getClass();
        items.getClass();
        try {
            json = ((JsonAdapter) cacheAdapter.getValue()).toJson(items);
        } catch (Throwable th) {
            json = new kotlin.Result.Failure(th);
        }
        Throwable error = (json instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) json).exception : null);
        if (error != null) {
            AppLogger.warn("[Marketing] display ads cache persist error: ", error.getMessage(), null);
        }
        // On failure nothing is written, so the list already stored for the slot stays in place.
        if (json instanceof kotlin.Result.Failure) {
            json = null;
        }
        String str = (String) json;
        if (str == null) {
            return;
        }
        PrefsHolder.prefs().putString("marketing.display_lic_" + slotKey, str);
    }

    public static AdRotationStore$SlotState loadRotationState(String rotationKey) {
        Object parsed;
        rotationKey.getClass();
        String string = PrefsHolder.prefs().getString("marketing.display_rot_" + rotationKey, "");
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return null;
        }
        Object result = null;
        try {
            parsed = (AdRotationStore$SlotState) slotStateAdapter.fromJson(string);
        } catch (Throwable th) {
            parsed = new kotlin.Result.Failure(th);
        }
        Throwable error = (parsed instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) parsed).exception : null);
        if (error != null) {
            AppLogger.warn("[Marketing] display rotation state parse error: ", error.getMessage(), null);
        }
        if (!(parsed instanceof kotlin.Result.Failure)) {
            result = parsed;
        }
        return (AdRotationStore$SlotState) result;
    }

    public static void saveRotationState(long j, String rotationKey, String slotKey) {
        Object json;
        rotationKey.getClass();
        slotKey.getClass();
        try {
            // The stored state pairs slotKey with the long j but is filed under rotationKey, so
            // loadRotationState must be given that same rotationKey to read it back.
            json = slotStateAdapter.toJson(new AdRotationStore$SlotState(slotKey, j));
        } catch (Throwable th) {
            json = new kotlin.Result.Failure(th);
        }
        Throwable error = (json instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) json).exception : null);
        if (error != null) {
            AppLogger.warn("[Marketing] display rotation state persist error: ", error.getMessage(), null);
        }
        if (json instanceof kotlin.Result.Failure) {
            json = null;
        }
        String str = (String) json;
        if (str == null) {
            return;
        }
        PrefsHolder.prefs().putString("marketing.display_rot_" + rotationKey, str);
    }
}
