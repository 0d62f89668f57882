/*
 * Image button that remembers the visibility last requested through setVisibility, separately from
 * visibility changes the code applies with setVisibilityInternal(v, false).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class AbstractVisibilityButton extends ImageButton {
    public int userVisibility;

    /**
     * Always applies the visibility to the view, but records it as the user's choice only when z
     * is true.
     */
    public final void setVisibilityInternal(int i, boolean z) {
        super.setVisibility(i);
        if (z) {
            this.userVisibility = i;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    @Override // android.view.View
    public void setVisibility(int i) {
        setVisibilityInternal(i, true);
    }

    public AbstractVisibilityButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
