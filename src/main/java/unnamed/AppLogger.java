package unnamed;

import android.view.View;

/** Small view helpers the title bar's layout uses (members are added as their callers come in). */
public final class AppLogger {
    private AppLogger() {
    }

    /** The bottom of a view laid out from top: top plus its measured height. */
    public static int measuredBottom(View view, int top) {
        return view.getMeasuredHeight() + top;
    }

    /** The right edge of a view laid out from left: left plus its measured width. */
    public static int measuredRight(View view, int left) {
        return view.getMeasuredWidth() + left;
    }
}
