/*
 * Margin-aware layout params for child views, built from a size, from XML attributes, or from
 * other params; each constructor only passes its arguments to MarginLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Layout params of TitleBar's children: sizes and margins. */
public final class TitleBarLayoutParams extends ViewGroup.MarginLayoutParams {
    public TitleBarLayoutParams(int width, int height) {
        super(width, height);
    }

    public TitleBarLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
