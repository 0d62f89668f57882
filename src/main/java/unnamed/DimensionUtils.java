/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics, and shows a string
 * resource as a toast through ContinuationUtils.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // The int cast truncates toward zero rather than rounding: 1.5 dp at density 2.75 gives
        // 4.125 and returns 4, and a size under one pixel returns 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** Shows the string resource as a short toast (ToastUtils' resource form). */
    public static void show(int resId) {
        // The text is read from the application context, so no activity is needed.
        ContinuationUtils.showToast(AppContext.application().getString(resId));
    }

    public static int spToPx(Context context, float sp) {
        // COMPLEX_UNIT_SP also applies the user's font scale, so the result grows with the system
        // text size.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
