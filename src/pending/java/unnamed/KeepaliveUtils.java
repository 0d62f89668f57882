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

public abstract class KeepaliveUtils {
    public static volatile ConfigHolder vendorRegistry;

    public static Type elementTypeOf(Type type) {
        if (!Collection.class.isAssignableFrom(Collection.class)) {
            Preconditions.throwIllegalArgument();
            return null;
        }
        Type resolved = JsonDataExceptions.resolve(
                type,
                Collection.class,
                JsonDataExceptions.getGenericSupertype(type, Collection.class, Collection.class),
                new LinkedHashSet<>()
        );
        // A wildcard is replaced by its first upper bound. For example, ? extends List<String>
        // gives String.
        if (resolved instanceof WildcardType) {
            resolved = ((WildcardType) resolved).getUpperBounds()[0];
        }
        // A raw or non-generic collection type yields Object.
        return resolved instanceof ParameterizedType
                ? ((ParameterizedType) resolved).getActualTypeArguments()[0]
                : Object.class;
    }

    public static int countBatteryExemptions(Context context) {
        int count = 0;
        if (KeepaliveChecks.isIgnoringBatteryOptimizations(context)) {
            count = 1;
        }
        // Adds one for each check that reports true, so the result is 0 to 2. Below API 31 the
        // alarm check never adds.
        return KeepaliveChecks.canScheduleExactAlarms(context) ? count + 1 : count;
    }

    /**
     * Structural equality for [Type] values.
     */
    public static boolean typesEqual(Type a, Type b) {
        if (a == b) return true;
        if (a instanceof Class) {
            if (b instanceof GenericArrayType) {
                // A Class matches a generic array when its component type matches. For a non-array
                // class, the component type is null, which never equals a generic component.
                return typesEqual(((Class) a).getComponentType(), ((GenericArrayType) b).getGenericComponentType());
            }
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) return false;
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // For ParameterizedTypeImpl, the typeArguments field is read directly.
            Type[] aTypeArgs = pa instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pa).typeArguments
                    : pa.getActualTypeArguments();
            Type[] bTypeArgs = pb instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pb).typeArguments
                    : pb.getActualTypeArguments();
            // Null owners are equal only to null owners, because a == b is the only path to true
            // for null.
            return typesEqual(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(aTypeArgs, bTypeArgs);
        }
        if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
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
            // Bounds are compared with equals, not recursively with typesEqual.
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                    && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }
        if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) return false;
            TypeVariable ta = (TypeVariable) a;
            TypeVariable tb = (TypeVariable) b;
            // Type variables must share the same declaring element, compared by identity, and the
            // same name.
            return ta.getGenericDeclaration() == tb.getGenericDeclaration() && ta.getName().equals(tb.getName());
        }
        return false;
    }

    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array reveals the array class. For example, List<String>[] gives
            // List[].class.
            return Array.newInstance(getRawClass(componentType), 0).getClass();
        }
        // Type variables erase to Object here, whatever their bounds are.
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        String typeName = type == null ? "null" : type.getClass().getName();
        // Null or unknown Type implementations are reported. The method returns null if the report
        // call returns.
        TypeErrorMessages.reportUnexpectedType("Expected a Class, ParameterizedType, or "
                + "GenericArrayType, but <", type, "> is of type ", typeName);
        return null;
    }

    public static boolean canResolveVendorIntent(Context context) {
        if (vendorRegistry == null) {
            return false;
        }
        List<Intent> intents = ConfigHolder.vendorIntents();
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
                result = packageManager.resolveActivity(intent, PackageManagerFlags.getMatchFlags());
            } else {
                result = packageManager.resolveActivity(intent, 0);
            }
            if (result != null) {
                return true;
            }
        }
        return false;
    }

    public static ParameterizedTypeImpl newParameterizedType(Class rawType, Type... typeArguments) {
        // An empty type-argument list is logged and returns null. The result has no owner type.
        if (typeArguments.length == 0) {
            CoroutineErrors.logError(AppLogger.buildMessage(rawType, "Missing type arguments for "));
            return null;
        }
        return new ParameterizedTypeImpl(typeArguments, null, rawType);
    }

    /** Opens the first resolvable vendor self-start/keepalive page. */
    public static boolean openVendorKeepaliveSettings(Context context) {
        if (vendorRegistry == null) {
            return false;
        }
        boolean opened = false;
        // The first candidate that resolves wins. Each candidate gets both package extras before
        // resolving, which mutates the intents returned by vendorIntents.
        Iterator<Intent> iterator = ConfigHolder.vendorIntents().iterator();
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
                    ? packageManager.resolveActivity(candidate, PackageManagerFlags.getMatchFlags())
                    : packageManager.resolveActivity(candidate, 0);
            if (result != null) {
                intent = candidate;
                break;
            }
        }
        if (intent == null) {
            Logger3.warn("[KeepaliveGuide] vendor page missing " + Build.MANUFACTURER, "KeepaliveGuide");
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
                result = VoidResult.INSTANCE;
            } catch (Throwable th) {
                result = new Failure(th);
            }
            // The page counts as opened only when startActivity did not throw. Whether the user
            // acts on it is unknown.
            opened = !(result instanceof Failure);
            ComponentName component = intent.getComponent();
            String className = component != null ? component.getClassName() : null;
            Logger3.info("[KeepaliveGuide] open vendor " + className + " opened=" + opened, "KeepaliveGuide");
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
        return KeepaliveChecks.startIntentSafely(context, intent);
    }

    /** Standard "App info" page, falling back to the main settings screen. */
    public static boolean openAppDetailsSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (KeepaliveChecks.startIntentSafely(context, intent)) {
            return true;
        }
        // Falls back to the main settings screen only when the App info page cannot be started.
        return KeepaliveChecks.startIntentSafely(context, new Intent("android.settings.SETTINGS"));
    }

    /** Open the battery-optimization page, preferring the per-app power usage page when the stock
     *  page resolves to App Battery Usage or the device is a vivo/iQOO one. */
    public static boolean openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo info;
        if (Build.VERSION.SDK_INT >= 33) {
            info = packageManager.resolveActivity(intent, PackageManagerFlags.getMatchFlags());
        } else {
            info = packageManager.resolveActivity(intent, 0);
        }
        ActivityInfo currentName = info != null ? info.activityInfo : null;
        String componentName = currentName != null ? currentName.name : null;
        boolean opened;
        // The stock page resolves to the app battery usage screen here, so it is skipped. The
        // match on the class-name suffix is case-sensitive. The per-app power page is tried first,
        // then App info.
        if (componentName != null && StringContainsKt.endsWith(componentName, "AppBatteryUsageActivity", false)) {
            opened = openPowerUsageDetails(context) || openAppDetailsSettings(context);
        } else {
            String manufacturer = Build.MANUFACTURER;
            String vendor = null;
            if (manufacturer != null) {
                String trimmedManufacturer = StringUtils.trim(manufacturer).toString();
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
            opened = (!StringContainsKt.contains(vendor, "vivo", false)
                    && !StringContainsKt.contains(vendor, "iqoo", false))
                    ? KeepaliveChecks.startIntentSafely(context, intent) || openPowerUsageDetails(context) || openAppDetailsSettings(context)
                    : openPowerUsageDetails(context) || KeepaliveChecks.startIntentSafely(context, intent) || openAppDetailsSettings(context);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[KeepaliveGuide] open battery api=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(" target=");
        sb.append(componentName != null ? componentName : "unresolved");
        sb.append(" opened=");
        sb.append(opened);
        Logger3.info(sb.toString(), "KeepaliveGuide");
        return opened;
    }
}
