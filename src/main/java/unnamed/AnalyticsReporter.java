/*
 * Reports connection and registration outcomes as analytics events. The report methods build a
 * parameter map and pass it to trackEvent. trackEvent merges the parameters with the channel code,
 * device id and user id taken from the swappable providers, then records the event through
 * DataConstruct. The event is stored and uploaded at once only when StatInterface.initCount is 1
 * or the event name is in StatInterface.activePages, which the static block fills with the three
 * connection events. Failures inside the recording step are swallowed.
 */
package unnamed;

import com.at.skysdk.db.helper.DataConstruct;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class AnalyticsReporter {

    /**
     * These fields are volatile, so a provider swapped in at runtime is seen by every reporting
     * thread.
     */
    // ProviderFactory kind 14: "" until the application sets a provider
    public static volatile Function0 channelCodeProvider = new ProviderFactory(14);
    public static volatile Function0 deviceIdProvider = new ProviderFactory(14);
    public static volatile Function0 userIdProvider = new ProviderFactory(14);

    /**
     * Each mask bit discards one optional argument: 4 drops mode, 8 drops fromId and 16 drops
     * toId. For example, mask 12 sends nodeId, reason and toId only.
     */
    public static void reportConnectFailed(String nodeId, String reason, String mode, String fromId, String toId, int mask) {
        if ((mask & 4) != 0) {
            mode = null;
        }
        if ((mask & 8) != 0) {
            fromId = null;
        }
        if ((mask & 16) != 0) {
            toId = null;
        }
        LinkedHashMap builder = new LinkedHashMap();
        if (nodeId != null) {
            builder.put("nodeId", nodeId);
        }
        builder.put("reason", reason);
        if (mode != null) {
            builder.put("mode", mode);
        }
        if (fromId != null) {
            builder.put("fromId", fromId);
        }
        if (toId != null) {
            builder.put("toId", toId);
        }
        // Mask 4 discards the userId argument, so trackEvent falls back to userIdProvider.
        trackEventWithDefaults(builder, "connectFailed", null, 4);
    }

    /**
     * The mask bits here sit one position lower than in reportConnectFailed: 2 drops mode, 4 drops
     * fromId and 8 drops toId.
     */
    public static void reportConnectSuccess(String nodeId, String mode, int mask, String fromId, String toId) {
        if ((mask & 2) != 0) {
            mode = null;
        }
        if ((mask & 4) != 0) {
            fromId = null;
        }
        if ((mask & 8) != 0) {
            toId = null;
        }
        LinkedHashMap builder = new LinkedHashMap();
        if (nodeId != null) {
            builder.put("nodeId", nodeId);
        }
        if (mode != null) {
            builder.put("mode", mode);
        }
        if (fromId != null) {
            builder.put("fromId", fromId);
        }
        if (toId != null) {
            builder.put("toId", toId);
        }
        trackEvent("connectSuccess", builder, null);
    }

    public static void reportRegisterFailed(String reason, String username, String email) {
        // getClass on username and email throws for null before anything is stored or tracked.
        username.getClass();
        email.getClass();
        try {
            // The registration record is kept separately from the event, and any failure to store
            // it is ignored, so the event is still tracked.
            StatInterface.storeRegisterInfo(new JSONObject().put("username", username).put("email", email).put("result", "fail").toString());
        } catch (Throwable unused) {
        }
        // A null reason becomes an empty string, which trackEvent then leaves out of the event.
        if (reason == null) {
            reason = "";
        }
        trackEventWithDefaults(MapsKt.mapOf(new Pair("reason", reason), new Pair("username", username), new Pair("email", email)), "registerFailed", null, 4);
    }

    public static void reportRegisterSuccess(String username, String email, String userId) {
        username.getClass();
        email.getClass();
        try {
            JSONObject info = new JSONObject().put("username", username).put("email", email).put("result", "success");
            // userId goes into the stored record only when it is non-empty. Either way it is
            // passed to trackEvent, where it takes precedence over the provider.
            if (!(userId == null || userId.length() == 0)) {
                info.put("userId", userId);
            }
            StatInterface.storeRegisterInfo(info.toString());
        } catch (Throwable unused) {
        }
        trackEvent("registerSuccess", MapsKt.mapOf(new Pair("username", username), new Pair("email", email)), userId);
    }

    /**
     * Keys are inserted as channelCode, deviceId, userId and then params. A parameter with the
     * same key replaces a default, but empty values are skipped, so they never clear one. Every
     * parameter value must be a String.
     */
    public static void trackEvent(String event, Map params, String userId) {
        params.getClass();
        AbstractMap hashMap = new LinkedHashMap();
        hashMap.put("channelCode", channelCodeProvider.invoke());
        hashMap.put("deviceId", deviceIdProvider.invoke());
        // An explicit non-null userId wins even when empty: with userId "" the provider is not
        // asked and no userId key is added.
        String resolvedUserId = userId != null ? userId : (String) userIdProvider.invoke();
        if (!(resolvedUserId == null || resolvedUserId.length() == 0)) {
            hashMap.put("userId", resolvedUserId);
        }
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (value.length() > 0) {
                hashMap.put(key, value);
            }
        }
        try {
            // If StatInterface is not initialized, the event is silently dropped.
            if (StatInterface.isInitialized()) {
                ReportUploader report = (ReportUploader) StatRegistry.getInstance(StatInterface.appContext).uploader;
                // A null uploader throws here; the catch below absorbs it, so the event is lost
                // without notice.
                report.getClass();
                DataConstruct.initEvent(event, hashMap);
                // Example: with initCount 2, "connectFailed" is stored and uploaded immediately,
                // while "registerSuccess" is only passed to initEvent.
                if (StatInterface.initCount == 1 || (!StatInterface.activePages.isEmpty() && StatInterface.activePages.contains(event))) {
                    DataConstruct.storeEvents();
                    report.upload();
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Mask bit 2 replaces params with an empty map, and bit 4 discards userId.
     */
    public static void trackEventWithDefaults(Map params, String event, String userId, int mask) {
        if ((mask & 2) != 0) {
            params = MapsKt.emptyMap();
        }
        if ((mask & 4) != 0) {
            userId = null;
        }
        trackEvent(event, params, userId);
    }

    static {
        // The three connection events become the names that trigger an immediate upload. If this
        // fails, activePages keeps its previous value.
        try {
            Collection collection = ArraysKt.toList(new String[]{"connectSuccess", "connectFailed", "disconnect"});
            StatInterface.activePages = collection.isEmpty() ? Collections.EMPTY_SET : new HashSet(collection);
        } catch (Throwable unused) {
        }
    }
}
