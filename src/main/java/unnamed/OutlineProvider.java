/*
 * ViewOutlineProvider whose shape value selects the outline. Shape 0 gives an oval over the view's
 * full bounds. Any other value gives a rounded rectangle with an 18dp corner radius, or an empty
 * outline when the view has no size.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OutlineProvider extends ViewOutlineProvider {

    public final int shape;

    public OutlineProvider(int shape) {
        super();
        this.shape = shape;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.shape) {
            case 0:
                // These getClass calls act as null checks, throwing NullPointerException for a
                // null view or outline.
                view.getClass();
                outline.getClass();
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                return;
            default:
                view.getClass();
                outline.getClass();
                // A view with zero width or height gets an empty outline instead of a degenerate
                // rounded rectangle.
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    outline.setEmpty();
                    return;
                }
                // Converts 18dp to pixels; at a density of 2.0 the radius is 36px.
                float f = view.getResources().getDisplayMetrics().density * 18.0f;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), f);
                return;
        }
    }
}
