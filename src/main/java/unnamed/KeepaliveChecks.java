package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The keepalive state checks the settings screen shows, moved here from KeepaliveUtils (a merged
 * file with Moshi's type helpers that waits). Both answer true when the app is restricted.
 */
public final class KeepaliveChecks {
    private KeepaliveChecks() {
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        Object systemService = context.getSystemService("power");
        // Fails with NullPointerException when the power service is unavailable, before the cast.
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        String packageName = context.getPackageName();
        Object candidate;
        try {
            candidate = !powerManager.isIgnoringBatteryOptimizations(packageName);
        } catch (Throwable th) {
            candidate = new kotlin.Result.Failure(th);
        }
        return ((Boolean) (candidate instanceof kotlin.Result.Failure ? Boolean.TRUE : candidate)).booleanValue();
    }

    public static boolean canScheduleExactAlarms(Context context) {
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        Object systemService = context.getSystemService("alarm");
        // Fails with NullPointerException when the alarm service is unavailable.
        systemService.getClass();
        AlarmManager alarmManager = (AlarmManager) systemService;
        Object candidate;
        try {
            // Also inverted: true means exact alarms are not allowed. A thrown query counts as
            // true.
            candidate = !alarmManager.canScheduleExactAlarms();
        } catch (Throwable th) {
            candidate = new kotlin.Result.Failure(th);
        }
        return ((Boolean) (candidate instanceof kotlin.Result.Failure ? Boolean.TRUE : candidate)).booleanValue();
    }

    /** Exact-alarm permission page (API 31+). */
    public static boolean openExactAlarmSettings(Context context) {
        // Below API 31 this returns false without trying to start anything.
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        boolean opened = startIntentSafely(context, intent);
        Logger3.log("[KeepaliveGuide] open exact-alarm api=" + Build.VERSION.SDK_INT + " opened=" + opened, null);
        return opened;
    }

    public static boolean startIntentSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Adds the new-task flag to the caller's intent in place. Any Throwable from
            // startActivity, such as a missing activity, yields false.
            intent.addFlags(268435456);
        }
        Object result;
        try {
            context.startActivity(intent);
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            result = new kotlin.Result.Failure(th);
        }
        return !(result instanceof kotlin.Result.Failure);
    }

    /** The battery-optimization exemption list, where the app can be let off. */
    public static boolean requestBatteryWhitelist(Context context) {
        return startIntentSafely(context, new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
    }

    /**
     * The device brand's auto-start pages. KeepaliveUtils read them through vendorRegistry, which
     * nothing set; they are the list autoStartIntents gives (empty for an unknown brand).
     */
    public static final List<Intent> vendorSettings = autoStartIntents();

    public static int countBatteryExemptions(Context context) {
        int count = 0;
        if (isIgnoringBatteryOptimizations(context)) {
            count = 1;
        }
        // Adds one for each check that reports true, so the result is 0 to 2. Below API 31 the
        // alarm check never adds.
        return canScheduleExactAlarms(context) ? count + 1 : count;
    }

    public static boolean canResolveVendorIntent(Context context) {
        if (vendorSettings == null) {
            return false;
        }
        List<Intent> intents = vendorSettings;
        if (intents.isEmpty()) {
            return false;
        }
        for (Intent intent : intents) {
            // Both extra keys carry the package name. The candidate intents are modified in place,
            // even when none resolves.
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("packagename", context.getPackageName());
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo result;
            // API 33+ resolves with the flags from PackageManagerFlags. Older levels use 0.
            if (Build.VERSION.SDK_INT >= 33) {
                result = packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(0));
            } else {
                result = packageManager.resolveActivity(intent, 0);
            }
            if (result != null) {
                return true;
            }
        }
        return false;
    }

    /** Opens the first resolvable vendor self-start/keepalive page. */
    public static boolean openVendorKeepaliveSettings(Context context) {
        if (vendorSettings == null) {
            return false;
        }
        boolean opened = false;
        // The first candidate that resolves wins. Each candidate gets both package extras before
        // resolving, which mutates the intents returned by vendorIntents.
        Iterator<Intent> iterator = vendorSettings.iterator();
        Intent intent = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Intent candidate = iterator.next();
            candidate.putExtra("extra_pkgname", context.getPackageName());
            candidate.putExtra("packagename", context.getPackageName());
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo result = Build.VERSION.SDK_INT >= 33
                    ? packageManager.resolveActivity(candidate, PackageManager.ResolveInfoFlags.of(0))
                    : packageManager.resolveActivity(candidate, 0);
            if (result != null) {
                intent = candidate;
                break;
            }
        }
        if (intent == null) {
            Logger3.w("KeepaliveGuide", "[KeepaliveGuide] vendor page missing " + Build.MANUFACTURER);
        } else {
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("packagename", context.getPackageName());
            if (!(context instanceof Activity)) {
                // 268435456 is FLAG_ACTIVITY_NEW_TASK. A non-Activity context cannot start an
                // activity without it.
                intent.addFlags(268435456);
            }
            Object result;
            try {
                context.startActivity(intent);
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                result = new kotlin.Result.Failure(th);
            }
            // The page counts as opened only when startActivity did not throw. Whether the user
            // acts on it is unknown.
            opened = !(result instanceof kotlin.Result.Failure);
            ComponentName component = intent.getComponent();
            String className = component != null ? component.getClassName() : null;
            Logger3.i("KeepaliveGuide", "[KeepaliveGuide] open vendor " + className + " opened=" + opened);
        }
        return opened;
    }

    /** The per-app "power usage details" page. */
    public static boolean openPowerUsageDetails(Context context) {
        int uid = context.getApplicationInfo().uid;
        Intent intent = new Intent("android.settings.VIEW_ADVANCED_POWER_USAGE_DETAIL");
        // The package goes in the data URI and in two extra keys, and the uid goes in extra_uid. A
        // single intent can then carry the package under every one of these names.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.putExtra("extra_package_name", context.getPackageName());
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("extra_uid", uid);
        return startIntentSafely(context, intent);
    }

    /** Standard "App info" page, falling back to the main settings screen. */
    public static boolean openAppDetailsSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (startIntentSafely(context, intent)) {
            return true;
        }
        // Falls back to the main settings screen only when the App info page cannot be started.
        return startIntentSafely(context, new Intent("android.settings.SETTINGS"));
    }

    /** Open the battery-optimization page, preferring the per-app power usage page when the stock
     *  page resolves to App Battery Usage or the device is a vivo/iQOO one. */
    public static boolean openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo info;
        if (Build.VERSION.SDK_INT >= 33) {
            info = packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(0));
        } else {
            info = packageManager.resolveActivity(intent, 0);
        }
        ActivityInfo currentName = info != null ? info.activityInfo : null;
        String componentName = currentName != null ? currentName.name : null;
        boolean opened;
        // The stock page resolves to the app battery usage screen here, so it is skipped. The
        // match on the class-name suffix is case-sensitive. The per-app power page is tried first,
        // then App info.
        if (componentName != null && kotlin.text.StringsKt.endsWith(componentName, "AppBatteryUsageActivity", false)) {
            opened = openPowerUsageDetails(context) || openAppDetailsSettings(context);
        } else {
            String manufacturer = Build.MANUFACTURER;
            String vendor = null;
            if (manufacturer != null) {
                String trimmedManufacturer = kotlin.text.StringsKt.trim((CharSequence) manufacturer).toString();
                if (trimmedManufacturer != null) {
                    // Locale.ROOT keeps the lowercasing independent of the device language. A null
                    // manufacturer becomes "", which matches neither vendor.
                    vendor = trimmedManufacturer.toLowerCase(Locale.ROOT);
                    vendor.getClass();
                }
            }
            if (vendor == null) {
                vendor = "";
            }
            // Non-vivo devices try the stock page first. vivo/iQOO devices try the per-app power
            // page first. Both fall back to App info, then to main settings.
            opened = (!kotlin.text.StringsKt.contains(vendor, "vivo", false)
                    && !kotlin.text.StringsKt.contains(vendor, "iqoo", false))
                    ? startIntentSafely(context, intent) || openPowerUsageDetails(context) || openAppDetailsSettings(context)
                    : openPowerUsageDetails(context) || startIntentSafely(context, intent) || openAppDetailsSettings(context);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[KeepaliveGuide] open battery api=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(" target=");
        sb.append(componentName != null ? componentName : "unresolved");
        sb.append(" opened=");
        sb.append(opened);
        Logger3.i("KeepaliveGuide", sb.toString());
        return opened;
    }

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
