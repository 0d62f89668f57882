/*
 * Insets wrapper that answers each per-type query by converting the compat type mask with
 * InsetsTypes.toPlatform and asking the wrapped platform WindowInsets directly.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompatApi30 extends WindowInsetsCompatBase {
    /**
     * Shared compat wrapper around the platform's WindowInsets.CONSUMED.
     */
    public static final InsetsCompat CONSUMED = InsetsCompat.wrap(WindowInsets.CONSUMED, null);

    public WindowInsetsCompatApi30(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    public WindowInsetsCompatApi30(InsetsCompat insetsCompat, WindowInsetsCompatApi30 windowInsetsCompatApi30) {
        super(insetsCompat, windowInsetsCompatApi30);
    }

    @Override
    public InsetsTypeData insetsIgnoringVisibility(int i) {
        // Unlike insets, the result also covers bars that are currently hidden.
        return InsetsTypeData.of(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(i)));
    }

    @Override
    public final void attachRootView(View view) {
    }

    @Override
    public InsetsTypeData insets(int i) {
        return InsetsTypeData.of(this.platformInsets.getInsets(InsetsTypes.toPlatform(i)));
    }

    @Override
    public boolean isVisible(int i) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatform(i));
    }
}
