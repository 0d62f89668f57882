/*
 * Builds a RoundedCardView's outline from a BadgeShapeDrawable that wraps the card's drawable,
 * sized to the card's bounds.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {

    public final RoundedCardView drawableHolder;
    public final Rect outlineRect;

    public RoundedOutlineProvider(RoundedCardView view) {
        this.drawableHolder = view;
        this.outlineRect = new Rect();
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        RoundedCardView roundedCardView = this.drawableHolder;

        // With no drawable, the outline is left as it was passed in.
        if (roundedCardView.drawable != null) {
            RoundedCardView roundedCardView2 = this.drawableHolder;

            if (roundedCardView2.outlineDrawable == null) {
                // Created on first use and kept on the card for later calls.
                roundedCardView2.outlineDrawable = new BadgeShapeDrawable(roundedCardView2.drawable);
            }

            // The bounds are rounded into the reused outlineRect, so no new Rect is made per call.
            this.drawableHolder.bounds.round(this.outlineRect);
            RoundedCardView roundedCardView3 = this.drawableHolder;
            roundedCardView3.outlineDrawable.setBounds(this.outlineRect);
            this.drawableHolder.outlineDrawable.getOutline(outline);
        }
    }
}
