/*
 * Picks a fixed list of integer codes once, at class load, based on the SDK level. API 32 and
 * above gets the long list, and lower levels get a five-entry list that holds 4 twice.
 */
package unnamed;

import android.os.Build;
import com.google.common.collect.ImmutableList;

public abstract class SdkFeatureFlags {
    public static final ImmutableList SUPPORTED_FEATURES;

    static {
        ImmutableList immutableListOf;
        if (Build.VERSION.SDK_INT >= 32) {
            immutableListOf = ImmutableList.of(18, 12, 252, 6396, 4, 3145980, 82172, 737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676, 3152124, 88316, 81980, 205215996, 3890172);
        } else {
            immutableListOf = ImmutableList.of(4, 12, 252, 6396, 4);
        }
        SUPPORTED_FEATURES = immutableListOf;
    }
}
