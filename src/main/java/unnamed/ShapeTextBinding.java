/*
 * View binding that holds a linear layout as root and one shape text view inside it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeTextView;

public final class ShapeTextBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ShapeTextView textView;

    public ShapeTextBinding(LinearLayout linearLayout, ShapeTextView shapeTextView) {
        this.rootLayout = linearLayout;
        this.textView = shapeTextView;
    }

    /**
     * The linear layout, not the text view, is the view handed out as the root.
     */
    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
