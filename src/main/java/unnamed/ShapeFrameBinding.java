/*
 * View binding that holds a frame layout as root and the shape linear layout inside it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.layout.ShapeLinearLayout;

public final class ShapeFrameBinding implements ViewBinding {
    public final FrameLayout frameLayout;
    public final ShapeLinearLayout shapeLayout;

    public ShapeFrameBinding(FrameLayout frameLayout, ShapeLinearLayout shapeLinearLayout) {
        this.frameLayout = frameLayout;
        this.shapeLayout = shapeLinearLayout;
    }

    /**
     * The frame layout, not the shape layout, is handed out as the root.
     */
    @Override
    public final View getRoot() {
        return this.frameLayout;
    }
}
