package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages shown on the application's context, from any thread; and the core profile of
 * the current node and mode.
 */
public final class ContinuationUtils {
    private ContinuationUtils() {
    }

    public static void showToast(final String message) {
        Runnable show = () -> Toast.makeText(AppContext.application(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** The name the mine tab shows for an account: its e-mail, else its id. */
    public static String getDisplayName(String email, String id) {
        if (email != null && !kotlin.text.StringsKt.isBlank(email)) {
            return email;
        }
        return id == null ? "" : id;
    }

    /** The text for the device's language, else the English one, else any; "" when there is none. */
    public static String getStringValueByLanguage(java.util.Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String text = texts.get(java.util.Locale.getDefault().getLanguage());
        if (text == null) {
            text = texts.get("en");
        }
        return text != null ? text : texts.values().iterator().next();
    }

    /**
     * The profile the core starts with: the current node's (NetworkGuard.nodeInfo) base profile,
     * the mode key, the node list and, in the specified mode, the chosen apps. Null without a node.
     */
    public static welnonix.mobile.Profile getProfile(Context context) {
        com.at.welnonix.speed.entity.NodeInfo info = NetworkGuard.nodeInfo;
        if (info == null) return null;
        welnonix.mobile.Profile profile = info.toProfileBase();
        profile.setMode(ProxyModeHolder.INSTANCE.getKey());
        profile.setStack("mixed");
        profile.setNodeList(info.toNodeList());
        if (ProxyModeHolder.getMode() == ScopeMode.SPECIFIED) {
            // The chosen apps of the installed list (loaded once; its enabled set comes from the store).
            SpeedModeApps.getApps(context);
            java.util.Set<String> apps = SpeedModeApps.getEnabledPackages();
            profile.setAppList(String.join(",", apps));
        }
        // The bypass list the routing rules last stored, so a new core starts with it.
        profile.setByPass(RoutingRulesStore.INSTANCE.buildBypassList());
        return profile;
    }
}
