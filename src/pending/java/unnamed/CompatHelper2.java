/*
 * Wraps four platform calls that use overloads from newer Android releases. These are package
 * lookup with PackageInfoFlags, the class-typed Bundle.getParcelable, and the unique-id and
 * text-selectable queries on AccessibilityNodeInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CompatHelper2 {
    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        // Flags of 0 request the basic PackageInfo with no optional sections; an unknown package
        // raises NameNotFoundException.
        PackageManager.PackageInfoFlags packageInfoFlagsOf = PackageManager.PackageInfoFlags.of(0L);
        return packageManager.getPackageInfo(packageName, packageInfoFlagsOf);
    }

    public static Object getParcelableCompat(String str, Bundle bundle) {
        // Yields null when the key is absent or its value is not a ParcelableEntry.
        return bundle.getParcelable(str, ParcelableEntry.class);
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }
}
