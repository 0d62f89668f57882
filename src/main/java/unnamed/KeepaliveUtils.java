/*
 * Checks whether the app still lacks a battery-optimization exemption or exact-alarm permission,
 * and opens the system or vendor settings pages where the user can grant them. Most openers build
 * an Intent aimed at this package and launch it through startIntentSafely, which turns any launch
 * exception into false. Callers chain openers with || so each one falls back to the next in order.
 * Vendor pages come from the shared intent list KeepaliveChecks.vendorSettings, which
 * canResolveVendorIntent and openVendorKeepaliveSettings both stamp with package-name extras. Two
 * reflection helpers for collection element types and structural type equality sit alongside.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import com.squareup.moshi.internal.Util;
import com.squareup.moshi.internal.Util.ParameterizedTypeImpl;
import kotlin.Result.Failure;

public abstract class KeepaliveUtils {

    /**
     * Resolves Collection's type parameter against the generic supertype of the given type, so
     * List<String> yields String; when the resolved supertype is not parameterized, Object is
     * returned instead.
     */
    public static Type elementTypeOf(Type type) {
        if (!Collection.class.isAssignableFrom(Collection.class)) {
            Preconditions.throwIllegalArgument();
            return null;
        }
        Type resolved = Util.resolve(
                type,
                Collection.class,
                Util.getGenericSupertype(type, Collection.class, Collection.class)
        );
        // A wildcard supertype is narrowed to its first upper bound before its first type argument
        // is read.
        if (resolved instanceof WildcardType) {
            resolved = ((WildcardType) resolved).getUpperBounds()[0];
        }
        return resolved instanceof ParameterizedType
                ? ((ParameterizedType) resolved).getActualTypeArguments()[0]
                : Object.class;
    }

    /**
     * Counts the two permission gaps, so the result is 0, 1 or 2; both checks treat a failing
     * system query as a missing grant, so errors raise the count.
     */
    public static int countMissingKeepaliveSteps(Context context) {
        int count = 0;
        if (needsBatteryOptimizationExemption(context)) {
            count = 1;
        }
        return needsExactAlarmPermission(context) ? count + 1 : count;
    }

    /**
     * Structural equality for [Type] values.
     */
    public static boolean typesEqual(Type a, Type b) {
        // Identity also covers two nulls, which the owner-type comparison below passes in for
        // top-level parameterized types.
        if (a == b) return true;
        if (a instanceof Class) {
            // A Class equals a GenericArrayType when the class's component type matches the
            // generic component, e.g. String[].class against a generic array of String; a
            // non-array class has a null component and so fails.
            if (b instanceof GenericArrayType) {
                return typesEqual(((Class) a).getComponentType(), ((GenericArrayType) b).getGenericComponentType());
            }
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) return false;
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // The library's own ParameterizedTypeImpl exposes its argument array as a field; other
            // implementations are read through getActualTypeArguments.
            Type[] aTypeArgs = pa instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pa).typeArguments
                    : pa.getActualTypeArguments();
            Type[] bTypeArgs = pb instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pb).typeArguments
                    : pb.getActualTypeArguments();
            // Owner, raw type and arguments must all match; the arguments are compared with equals
            // element by element, not recursively with typesEqual.
            return typesEqual(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(aTypeArgs, bTypeArgs);
        }
        if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
                // Mirror of the Class-versus-generic-array case above, with the operands swapped.
                return typesEqual(((Class) b).getComponentType(), ((GenericArrayType) a).getGenericComponentType());
            }
            if (!(b instanceof GenericArrayType)) return false;
            GenericArrayType ga = (GenericArrayType) a;
            GenericArrayType gb = (GenericArrayType) b;
            return typesEqual(ga.getGenericComponentType(), gb.getGenericComponentType());
        }
        if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) return false;
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            // Wildcards match only when both upper and lower bound arrays are element-wise equal,
            // e.g. ? extends Number against ? extends Number.
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                    && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }
        if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) return false;
            TypeVariable ta = (TypeVariable) a;
            TypeVariable tb = (TypeVariable) b;
            // Type variables match by identity of the declaring element plus name, so T declared
            // on two different classes is not equal.
            return ta.getGenericDeclaration() == tb.getGenericDeclaration() && ta.getName().equals(tb.getName());
        }
        // Any other Type implementation is equal only through the identity check at the top.
        return false;
    }


    /**
     * Returns false for a null or empty vendor list, and true at the first intent that resolves to
     * an activity; package-name extras are added to the shared intents as a side effect.
     */
    public static boolean canResolveVendorIntent(Context context) {
        if (KeepaliveChecks.vendorSettings == null) {
            return false;
        }
        List<Intent> intents = KeepaliveChecks.vendorSettings;
        if (intents.isEmpty()) {
            return false;
        }
        for (Intent intent : intents) {
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("packagename", context.getPackageName());
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo result;
            // API 33 and later take the flags wrapper, older levels the int overload; both ask
            // with no flags.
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

    /**
     * True means the app is still under battery optimization; getClass() makes a missing power
     * service fail with a NullPointerException before the cast.
     */
    public static boolean needsBatteryOptimizationExemption(Context context) {
        Object systemService = context.getSystemService("power");
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        String packageName = context.getPackageName();
        Object candidate;
        try {
            // Any exception from the query is wrapped in Failure, and the return below reads a
            // Failure as true.
            candidate = !powerManager.isIgnoringBatteryOptimizations(packageName);
        } catch (Throwable th) {
            candidate = new Failure(th);
        }
        return ((Boolean) (candidate instanceof Failure ? Boolean.TRUE : candidate)).booleanValue();
    }

    public static boolean needsExactAlarmPermission(Context context) {
        // Below API 31 exact alarms need no grant, so nothing is missing; getClass() again forces
        // an early failure if the alarm service is absent.
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        Object systemService = context.getSystemService("alarm");
        systemService.getClass();
        AlarmManager alarmManager = (AlarmManager) systemService;
        Object candidate;
        try {
            // True means exact alarms are not allowed. A thrown query counts as
            // true.
            candidate = !alarmManager.canScheduleExactAlarms();
        } catch (Throwable th) {
            candidate = new Failure(th);
        }
        return ((Boolean) (candidate instanceof Failure ? Boolean.TRUE : candidate)).booleanValue();
    }


    /** Opens the first resolvable vendor self-start/keepalive page. */
    public static boolean openVendorKeepaliveSettings(Context context) {
        // A null list returns false without logging, while an empty list falls through to the
        // missing-page warning.
        if (KeepaliveChecks.vendorSettings == null) {
            return false;
        }
        boolean opened = false;
        Iterator<Intent> iterator = KeepaliveChecks.vendorSettings.iterator();
        Intent intent = null;
        // Keeps the first intent that resolves, e.g. if the second of three resolves, the third is
        // never touched or stamped.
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
        // With no resolvable page, the manufacturer is logged and false is returned.
        if (intent == null) {
            Logger3.w("KeepaliveGuide", "[KeepaliveGuide] vendor page missing " + Build.MANUFACTURER);
        } else {
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.putExtra("packagename", context.getPackageName());
            // Contexts that are not Activities get an extra launch flag added to the intent before
            // starting.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            Object result;
            // A launch exception becomes a Failure, so opened is false while the log still names
            // the chosen component.
            try {
                context.startActivity(intent);
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                result = new Failure(th);
            }
            opened = !(result instanceof Failure);
            ComponentName component = intent.getComponent();
            // An intent without an explicit component logs its class name as null.
            String className = component != null ? component.getClassName() : null;
            Logger3.i("KeepaliveGuide", "[KeepaliveGuide] open vendor " + className + " opened=" + opened);
        }
        return opened;
    }

    /** The per-app "power usage details" page. */
    public static boolean openPowerUsageDetails(Context context) {
        // The package is passed as a data URI, under two extra names and alongside the app's uid.
        int uid = context.getApplicationInfo().uid;
        Intent intent = new Intent("android.settings.VIEW_ADVANCED_POWER_USAGE_DETAIL");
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
        // The main settings screen is tried only if the app details page fails to start.
        if (startIntentSafely(context, intent)) {
            return true;
        }
        return startIntentSafely(context, new Intent("android.settings.SETTINGS"));
    }

    /** Open the battery-optimization page, preferring the per-app power usage page when the stock
     *  page resolves to App Battery Usage or the device is a vivo/iQOO one. */
    public static boolean openBatteryOptimizationSettings(Context context) {
        // The stock intent is first only resolved, not launched, to learn which activity would
        // handle it.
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
        // If the handler's class name ends with AppBatteryUsageActivity (case-sensitive), the
        // stock page is skipped in favour of the per-app page, then app details.
        if (componentName != null && kotlin.text.StringsKt.endsWith(componentName, "AppBatteryUsageActivity", false)) {
            opened = openPowerUsageDetails(context) || openAppDetailsSettings(context);
        } else {
            String manufacturer = Build.MANUFACTURER;
            String vendor = null;
            if (manufacturer != null) {
                // Trimming and lower-casing in the root locale make the substring test independent
                // of the device locale; a null manufacturer becomes an empty string, which matches
                // neither substring.
                String trimmedManufacturer = kotlin.text.StringsKt.trim((CharSequence) manufacturer).toString();
                if (trimmedManufacturer != null) {
                    vendor = trimmedManufacturer.toLowerCase(Locale.ROOT);
                    vendor.getClass();
                }
            }
            if (vendor == null) {
                vendor = "";
            }
            // Most manufacturers try the stock page, then per-app power usage, then app details;
            // the two matched manufacturer substrings try power usage first, and || stops at the
            // first success.
            opened = (!kotlin.text.StringsKt.contains(vendor, "vivo", false)
                    && !kotlin.text.StringsKt.contains(vendor, "iqoo", false))
                    ? startIntentSafely(context, intent) || openPowerUsageDetails(context) || openAppDetailsSettings(context)
                    : openPowerUsageDetails(context) || startIntentSafely(context, intent) || openAppDetailsSettings(context);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[KeepaliveGuide] open battery api=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(" target=");
        // The log records the API level, the resolved handler or "unresolved", and the outcome.
        sb.append(componentName != null ? componentName : "unresolved");
        sb.append(" opened=");
        sb.append(opened);
        Logger3.i("KeepaliveGuide", sb.toString());
        return opened;
    }

    /** Exact-alarm permission page (API 31+). */
    public static boolean openExactAlarmSettings(Context context) {
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // The result is logged with the API level before being returned.
        boolean opened = startIntentSafely(context, intent);
        Logger3.log("[KeepaliveGuide] open exact-alarm api=" + Build.VERSION.SDK_INT + " opened=" + opened, null);
        return opened;
    }

    /**
     * Returns true when startActivity returns normally and false on any Throwable; the caller's
     * Intent is mutated by the added flag.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        Object result;
        try {
            context.startActivity(intent);
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        return !(result instanceof Failure);
    }
}
