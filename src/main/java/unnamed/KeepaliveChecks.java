package unnamed;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import java.util.List;
import java.util.Locale;

/**
 * The device brand's auto-start pages (ConfigHolder's members, kept here: as the first commit has
 * them they name ArrayUtils, InvocationInterceptor.singletonList and EmptyList2, which have no file)
 * and the battery whitelist page; the keepalive checks and pages themselves are KeepaliveUtils'.
 */
public final class KeepaliveChecks {
    private KeepaliveChecks() {
    }

    /** The battery-optimization exemption list, where the app can be let off. */
    public static boolean requestBatteryWhitelist(Context context) {
        return KeepaliveUtils.startIntentSafely(context, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
    }

    /**
     * The device brand's auto-start pages. KeepaliveUtils read them through vendorRegistry, which
     * nothing set; it reads here the list autoStartIntents gives (empty for an unknown brand).
     */
    public static final List<Intent> vendorSettings = autoStartIntents();

    /**
     * Returns explicit component intents for the device brand's auto-start or background settings
     * screens. None is checked here for whether it resolves. Unknown brands get an empty list.
     */
    public static List<Intent> autoStartIntents() {
        String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        // Locale.US keeps the lowercase brand independent of the user's locale, for example a
        // Turkish dotless i.
        String brand = manufacturer.toLowerCase(Locale.US);
        brand.getClass();
        switch (brand) {
            // OnePlus, Realme and OPPO break out of the switch on purpose and share the ColorOS
            // list returned after it.
            case "oneplus":
                break;
            case "xiaomi": {
                Intent componentIntent = componentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                Intent componentIntent2 = componentIntent("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                componentIntent2.setAction("miui.intent.action.APP_PERM_EDITOR");
                return java.util.Arrays.asList(new Intent[]{componentIntent, componentIntent2});
            }
            case "realme":
                break;
            case "honor":
                return vendorIntents("com.hihonor.systemmanager");
            case "oppo":
                break;
            case "redmi": {
                Intent componentIntent3 = componentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                Intent componentIntent4 = componentIntent("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                componentIntent4.setAction("miui.intent.action.APP_PERM_EDITOR");
                return java.util.Arrays.asList(new Intent[]{componentIntent3, componentIntent4});
            }
            case "vivo":
                return java.util.Arrays.asList(new Intent[]{componentIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), componentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"), componentIntent("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"), componentIntent("com.vivo.powermanager", "com.vivo.powermanager.ui.permissions.BgPowerChooseActivity")});
            case "poco": {
                Intent componentIntent5 = componentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                Intent componentIntent6 = componentIntent("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                componentIntent6.setAction("miui.intent.action.APP_PERM_EDITOR");
                return java.util.Arrays.asList(new Intent[]{componentIntent5, componentIntent6});
            }
            case "iqoo":
                return java.util.Arrays.asList(new Intent[]{componentIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"), componentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"), componentIntent("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"), componentIntent("com.vivo.powermanager", "com.vivo.powermanager.ui.permissions.BgPowerChooseActivity")});
            case "huawei":
                return vendorIntents("com.huawei.systemmanager");
            case "meizu":
                return java.util.Arrays.asList(new Intent[]{componentIntent("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"), componentIntent("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity")});
            case "samsung":
                return java.util.Collections.singletonList(componentIntent("com.samsung.android.sm", "com.samsung.android.sm.ui.appmgmt.AutoRunActivity"));
            default:
                return java.util.Collections.emptyList();
        }
        return java.util.Arrays.asList(new Intent[]{componentIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"), componentIntent("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"), componentIntent("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"), componentIntent("com.oplus.safecenter", "com.oplus.safecenter.permission.startup.StartupAppListActivity")});
    }

    /**
     * Explicit intent with only a component set. Callers add any action themselves.
     */
    public static Intent componentIntent(String packageName, String className) {
        Intent component = new Intent().setComponent(new ComponentName(packageName, className));
        component.getClass();
        return component;
    }

    /**
     * Candidate activities shared by vendors whose system manager uses the same class layout under
     * different package names. Used for Honor and Huawei.
     */
    public static List<Intent> vendorIntents(String packageName) {
        return java.util.Arrays.asList(new Intent[]{componentIntent(packageName, packageName.concat(".startmgrmgr.StartMgrActivity")), componentIntent(packageName, packageName.concat(".startupmgr.ui.StartupNormalAppListActivity")), componentIntent(packageName, packageName.concat(".appcontrol.activity.StartupAppControlActivity")), componentIntent(packageName, packageName.concat(".power.ui.PowerWhitelistActivity"))});
    }
}
