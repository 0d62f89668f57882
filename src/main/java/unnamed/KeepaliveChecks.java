package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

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
}
