/*
 * Back-press callback that keeps an integer level beside the enabled flag it hands to
 * OnBackPressedCallback; handling a back press only reads that level.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

public final class BooleanConfigTask extends OnBackPressedCallback {
    /**
     * Level given at construction alongside the boolean passed to OnBackPressedCallback.
     */
    public final int level;

    public BooleanConfigTask(boolean configValue, int configLevel) {
        // The base class uses this flag to decide whether the callback starts enabled, and the
        // dispatcher invokes handleOnBackPressed only while it is enabled.
        super(configValue);
        this.level = configLevel;
    }

    private final void clearLevel() {
    }

    private final void resetLevel() {
    }

    @Override
    public final void handleOnBackPressed() {
        int i = this.level;
    }
}
