/*
 * A SeekBar that runs a theme check when it is constructed and hands tick-mark handling to a tint
 * helper. The helper loads its attributes with seekBarStyle as the default and draws the tick
 * marks after the bar itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.at.arknetprod2.R;

public final class TintSeekBar extends SeekBar {
    public final SeekBarTintHelper tintHelper;

    public TintSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        ThemeChecker.check(getContext(), this);
        SeekBarTintHelper tintHelper = new SeekBarTintHelper(this);
        this.tintHelper = tintHelper;
        tintHelper.loadFromAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarTintHelper tintHelper = this.tintHelper;
        View view = tintHelper.view;
        Drawable drawable = tintHelper.tickMark;
        if (drawable != null) {
            // Only a stateful tick mark whose state actually changed is invalidated, which avoids
            // needless redraws.
            if (drawable.isStateful() && drawable.setState(view.getDrawableState())) {
                view.invalidateDrawable(drawable);
            }
        }
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.tintHelper.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Tick marks are drawn after super.onDraw, so they are painted over the track and thumb.
        super.onDraw(canvas);
        this.tintHelper.drawTickMarks(canvas);
    }
}
