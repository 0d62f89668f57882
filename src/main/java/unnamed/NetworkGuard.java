/*
 * Holds the selected speed node as process-wide static state and persists it in the preference
 * store from PrefsHolder, under keys starting with "speed_node_selection.". restore migrates a
 * legacy SharedPreferences file once, then reloads the selection and derives the title and
 * subtitle resources. save writes the selection back, and getTitle turns the stored resource and
 * argument into display text. Node ids marked invalid are kept copy-on-write: markInvalid,
 * markValid and removeInvalidIds replace the volatile set under a lock and persist it at once,
 * while isInvalid reads whatever snapshot it sees.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.at.welnonix.speed.entity.NodeInfo;
import com.at.arknetprod2.R;
import com.squareup.moshi.JsonAdapter;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class NetworkGuard {
    public static volatile String lastConnectedIp;
    public static volatile String lastConnectedRegion;
    public static volatile String pendingRegion;
    public static volatile boolean lastUsedPro;
    public static volatile String smartBackupNodeId;
    public static String logo;
    public static String flagCode;
    /**
     * Built from ApiFactory.moshi on the first getValue call, and used by restore and save to
     * convert nodeInfo to and from JSON.
     */
    public static final kotlin.Lazy nodeInfoAdapter;
    public static volatile NodeInfo nodeInfo;
    public static String titleArg;
    public static String subtitleArg;
    public static final NetworkGuard INSTANCE = new NetworkGuard();
    public static String nodeId;
    public static int titleRes;
    public static int subtitleRes;
    /**
     * This set is replaced as a whole rather than changed in place, so a reader holding the old
     * reference never sees a partial update. markInvalid caps it at 20 ids in insertion order.
     */
    public static volatile Set invalidNodeIds;

    static {
        nodeInfoAdapter = kotlin.LazyKt.lazy(() -> ApiFactory.moshi.adapter(NodeInfo.class));
        // These defaults stay in place until restore finds a saved nodeId: the "smart-us" id with
        // the default US title and subtitle resources.
        nodeId = "smart-us";
        titleRes = R.string.speed_node_us_title_default;
        subtitleRes = R.string.speed_node_us_subtitle_default;
        invalidNodeIds = kotlin.collections.SetsKt.emptySet();
    }

    /**
     * Stores the trimmed value as logo, or null when the value is null or only whitespace.
     */
    public static void setLogo(String value) {
        String trimmed = null;
        if (value != null) {
            String stripped = kotlin.text.StringsKt.trim((CharSequence) value).toString();
            if (stripped != null && stripped.length() > 0) {
                trimmed = stripped;
            }
        }
        logo = trimmed;
        CountryFlags countryFlags = CountryFlags.instance;
        // flagCode is derived from the value as it was passed in, before trimming.
        flagCode = CountryFlags.normalizeCountryCode(value);
    }

    /**
     * True only for a non-empty id found in the current snapshot of invalidNodeIds; null and empty
     * ids are never reported invalid.
     */
    public static boolean isInvalid(String nodeId) {
        return (nodeId == null || nodeId.length() == 0 || !invalidNodeIds.contains(nodeId)) ? false : true;
    }

    /**
     * The prefix test is case-sensitive, so "smart-us" matches and "Smart-us" does not.
     */
    public static boolean isSmartNode(String nodeId) {
        return kotlin.text.StringsKt.startsWith(nodeId, "smart", false);
    }

    /**
     * The fields hold the static defaults until this runs. Throws IOException when the stored node
     * JSON cannot be parsed by the adapter.
     */
    public static void restore(Context context) throws java.io.IOException {
        Set copySet;
        ActionHandler4 migration = new ActionHandler4(19);
                MmkvPreferences prefs = PrefsHolder.getPrefs();
        // One-time migration. The legacy file goes to the migration handler only when it has
        // entries. The done flag is then set and the file cleared, so later calls skip this block
        // even when the file was empty.
        if (!prefs.getBoolean("speed_node_selection.migrated", false)) {
            SharedPreferences prefs2 = context.getApplicationContext().getSharedPreferences("speed_node_selection", 0);
            Map<String, ?> all = prefs2.getAll();
            if (!all.isEmpty()) {
                migration.invoke(prefs2);
            }
            prefs.putBoolean("speed_node_selection.migrated", true);
            prefs2.edit().clear().apply();
        }
        MmkvPreferences store = PrefsHolder.getPrefs();
        // With no saved nodeId nothing else is loaded, and the defaults from the static
        // initializer remain.
        if (!store.contains("speed_node_selection.nodeId")) {
            return;
        }
        String string = store.getString("speed_node_selection.nodeId", null);
        if (string != null) {
            nodeId = string;
        }
        String string2 = store.getString("speed_node_selection.nodeInfoJson", null);
        nodeInfo = string2 != null ? (NodeInfo) ((JsonAdapter) nodeInfoAdapter.getValue()).fromJson(string2) : null;
        lastConnectedIp = store.getString("speed_node_selection.lastConnectedIp", null);
        lastConnectedRegion = store.getString("speed_node_selection.lastConnectedRegion", null);
        pendingRegion = store.getString("speed_node_selection.pendingRegion", null);
        lastUsedPro = store.getBoolean("speed_node_selection.lastUsedPro", false);
        smartBackupNodeId = store.getString("speed_node_selection.smartBackupNodeId", null);
        Set<String> stringSet = store.getStringSet("speed_node_selection.invalidNodeIds", null);
        if (stringSet != null) {
            copySet = new LinkedHashSet(stringSet);
        } else {
            copySet = kotlin.collections.SetsKt.emptySet();
        }
        // Copying into a LinkedHashSet keeps the stored order and gives the field its own set,
        // separate from the one the store returned.
        invalidNodeIds = copySet;
        flagCode = store.getString("speed_node_selection.flagCode", null);
        String flag = store.getString("speed_node_selection.logo", null);
        // A missing saved logo falls back to the flag code; save removes blank logo and flag
        // entries, so both can come back null.
        if (flag == null) {
            flag = flagCode;
        }
        logo = flag;
        String string3 = store.getString("speed_node_selection.titleArg", null);
        String string4 = store.getString("speed_node_selection.subtitleArg", null);
        CountryFlags countryFlags = CountryFlags.instance;
        // A smart node uses the name-format title only when a non-empty title argument was saved.
        // For example, "Fast" gives speed_node_name_format with "Fast", while "" gives the default
        // US title and a null titleArg.
        if (isSmartNode(nodeId)) {
            titleRes = (string3 == null || string3.length() == 0) ? R.string.speed_node_us_title_default : R.string.speed_node_name_format;
            titleArg = (string3 == null || string3.length() <= 0) ? null : string3;
            subtitleRes = R.string.speed_node_us_subtitle_default;
            subtitleArg = string4;
            return;
        }
        // Any other node always uses the name format. The localized USA name and the default
        // subtitle text fill in when no argument was saved.
        titleRes = R.string.speed_node_name_format;
        if (string3 == null) {
            string3 = context.getString(R.string.speed_country_usa);
        }
        titleArg = string3;
        subtitleRes = R.string.speed_node_us_subtitle_default;
        if (string4 == null) {
            string4 = context.getString(R.string.speed_node_us_subtitle_default);
        }
        subtitleArg = string4;
    }

    /**
     * With no argument, the resource is shown as it is. With the name-format resource, the
     * argument is substituted into it. With any other resource, the argument alone is returned.
     */
    public static String getTitle(Context context) {
        String title = titleArg;
        if (title == null) {
            return context.getString(titleRes);
        }
        int res = titleRes;
        if (res == R.string.speed_node_name_format) {
            return context.getString(res, title);
        }
        return title;
    }

    /**
     * titleRes and subtitleRes are not written, because restore derives them again from nodeId and
     * the saved arguments. invalidNodeIds is left out too, since the mark methods persist it on
     * every change.
     */
    public static void save(Context context) {
        MmkvPreferences prefs = PrefsHolder.getPrefs();
        prefs.putString("speed_node_selection.nodeId", nodeId);
        prefs.putString("speed_node_selection.titleArg", titleArg);
        prefs.putString("speed_node_selection.subtitleArg", subtitleArg);
        NodeInfo nodeInfo2 = nodeInfo;
        prefs.putString("speed_node_selection.nodeInfoJson", nodeInfo2 != null ? ((JsonAdapter) nodeInfoAdapter.getValue()).toJson(nodeInfo2) : null);
        prefs.putString("speed_node_selection.lastConnectedIp", lastConnectedIp);
        prefs.putString("speed_node_selection.lastConnectedRegion", lastConnectedRegion);
        prefs.putString("speed_node_selection.pendingRegion", pendingRegion);
        prefs.putBoolean("speed_node_selection.lastUsedPro", lastUsedPro);
        prefs.putString("speed_node_selection.smartBackupNodeId", smartBackupNodeId);
        String str = flagCode;
        // A blank flag code or logo is removed rather than stored, so restore reads it back as
        // null.
        if (str == null || kotlin.text.StringsKt.isBlank(str)) {
            prefs.remove("speed_node_selection.flagCode");
        } else {
            prefs.putString("speed_node_selection.flagCode", flagCode);
        }
        String str2 = logo;
        if (str2 == null || kotlin.text.StringsKt.isBlank(str2)) {
            prefs.remove("speed_node_selection.logo");
        } else {
            prefs.putString("speed_node_selection.logo", logo);
        }
    }

    public final void markValid(String nodeId) {
        // This check runs before the lock is taken, so an id missing from the current snapshot
        // returns without any write.
        if (kotlin.text.StringsKt.isBlank(nodeId) || !invalidNodeIds.contains(nodeId)) {
            return;
        }
        synchronized (this) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(invalidNodeIds);
            linkedHashSet.remove(nodeId);
            invalidNodeIds = linkedHashSet;
            PrefsHolder.getPrefs().putStringSet("speed_node_selection.invalidNodeIds", new LinkedHashSet(invalidNodeIds));
        }
    }

    public final void markInvalid(String nodeId) {
        if (kotlin.text.StringsKt.isBlank(nodeId)) {
            return;
        }
        synchronized (this) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(invalidNodeIds);
            // Removing before adding moves an id that is already present to the end, making it the
            // newest. For example, with 20 ids stored, marking a new one makes 21, and the loop
            // drops the first in iteration order, the oldest.
            linkedHashSet.remove(nodeId);
            linkedHashSet.add(nodeId);
            // Keep only the most recent invalid ids
            while (linkedHashSet.size() > 20) {
                linkedHashSet.remove(kotlin.collections.CollectionsKt.first(linkedHashSet));
            }
            invalidNodeIds = linkedHashSet;
            // A node marked invalid can no longer be the smart backup, so a matching backup id is
            // cleared. That field is persisted only by a later save.
            if (java.util.Objects.equals(smartBackupNodeId, nodeId)) {
                smartBackupNodeId = null;
            }
            PrefsHolder.getPrefs().putStringSet("speed_node_selection.invalidNodeIds", new LinkedHashSet(invalidNodeIds));
        }
    }

    public final void removeInvalidIds(Set invalidIds) {
        // The overlap with the given ids is computed from a snapshot outside the lock, and an
        // empty overlap returns without locking or writing. Inside the lock the overlap is
        // subtracted from whatever set is current at that moment.
        Set<String> set = invalidNodeIds;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (String str : set) {
            if (invalidIds.contains(str)) {
                linkedHashSet.add(str);
            }
        }
        if (linkedHashSet.isEmpty()) {
            return;
        }
        synchronized (this) {
            invalidNodeIds = kotlin.collections.SetsKt.minus(new LinkedHashSet(invalidNodeIds), (Iterable) linkedHashSet);
            PrefsHolder.getPrefs().putStringSet("speed_node_selection.invalidNodeIds", new LinkedHashSet(invalidNodeIds));
        }
    }
}
