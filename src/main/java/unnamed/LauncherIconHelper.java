package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.at.welnonix.app.IconSwitchPing;

/**
 * The launcher icon switch IconMaskActivity uses (AppCoordinator.codecHelper): which style is in
 * force, from the alias stored under "app_icon_settings.current_launcher_alias", and the way back
 * to the default entry.
 */
public final class LauncherIconHelper {
    public static final String DEFAULT_ALIAS = "com.at.welnonix.app.LauncherDefault";

    /** The style whose alias is the stored one; LOGO for the default entry or an unknown name. */
    public IconMaskType getCurrentIconType(Context context) {
        String current = AppCoordinator.getCurrentLauncherAlias(context);
        for (IconMaskType type : IconMaskType.ALL) {
            if (type.alias != null && current.equals("com.at.welnonix.app." + type.alias)) {
                return type;
            }
        }
        return IconMaskType.LOGO;
    }

    /** Disables the alias in force and enables the default entry again, without killing the app. */
    public void resetLauncherIcon(Context context) {
        String current = AppCoordinator.getCurrentLauncherAlias(context);
        if (!current.equals(DEFAULT_ALIAS)) {
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(context, current),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, DEFAULT_ALIAS),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        PrefsHolder.getPrefs().putString("app_icon_settings.current_launcher_alias", DEFAULT_ALIAS);
        disableSwitchPing(context);
    }

    /** The empty IconSwitchPing service is turned off once an icon switch is done. */
    public void disableSwitchPing(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, IconSwitchPing.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
