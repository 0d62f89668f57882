/*
 * Holds the line preference screen's five views as final fields, set once by the constructor;
 * getRoot hands back the LinearLayout it received, as the ViewBinding contract asks.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_line_preference; LinePreferenceActivity.createBinding looks the views up. */
public final class LinePreferenceBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView bestLine;
    public final ImageView lastIp;
    public final ImageView lastRegion;
    public final View titleBar;

    public LinePreferenceBinding(LinearLayout root, ImageView bestLine, ImageView lastIp, ImageView lastRegion, View titleBar) {
        this.root = root;
        this.bestLine = bestLine;
        this.lastIp = lastIp;
        this.lastRegion = lastRegion;
        this.titleBar = titleBar;
    }

    /**
     * Narrows the return type to LinearLayout, so callers get the concrete root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
