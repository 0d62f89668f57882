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
            // Joined when SpeedModeApps compiles: SpeedModeApps.getEnabledPackages(); until then the
            // packages it stores as enabled.
            java.util.Set<String> apps = PrefsHolder.getPrefs().getStringSet("speed_mode_apps.enabled_packages", new java.util.LinkedHashSet<>());
            profile.setAppList(String.join(",", apps));
        }
        // Joined when RoutingRulesStore compiles: its bypass list (byPass).
        return profile;
    }
}
