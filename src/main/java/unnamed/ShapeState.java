/*
 * Holds the shared drawing settings of a ShapeDrawable as a Drawable.ConstantState. Both
 * newDrawable overloads ignore any Resources and build a ShapeDrawable around this very state
 * object. The copy constructor duplicates another state field by field. updateOpaque recomputes
 * isOpaque from the gradient type, dash array, tint colors and the autoMirrored flag.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ShapeState extends Drawable.ConstantState {
    public int alpha;
    public int baseHeight;
    public int baseWidth;
    public int changingConfigs;
    public float[] dashArray;
    public boolean isOpaque;
    public float pivotX;
    public float pivotY;
    public float rotation;
    public float scale;
    public float strokeAlpha;
    public float translation;
    public int viewportHeight;
    public int viewportWidth;
    public int[] colors;
    public float[] offsets;
    public int insetLeft;
    public int insetTop;
    public int gradientType;
    public float strokeWidth;
    public int radiusIndex;
    public int startIndex;
    public Rect bounds;
    public int endIndex;
    public boolean autoMirrored;
    public int tintColor;
    public float[] tintOffsets;
    public int[] tintColors;
    public int tintMode;
    public int tileFlags;
    public boolean hasOpaqueTint;

    public ShapeState() {
    }

    public ShapeState(ShapeState orig) {
        this.tileFlags = 7;
        this.startIndex = -1;
        this.endIndex = -1;
        this.radiusIndex = -1;
        this.pivotX = 0.5F;
        this.pivotY = 0.5F;
        this.scale = 0.5F;
        this.changingConfigs = orig.changingConfigs;
        this.gradientType = orig.gradientType;
        this.tintMode = orig.tintMode;
        this.tileFlags = orig.tileFlags;
        // Arrays are cloned and bounds copied into a new Rect, so later edits to this state's
        // arrays or rectangle do not reach orig. Null sources leave the field null.
        if (orig.tintColors != null) {
            this.tintColors = (int[])orig.tintColors.clone();
        }

        if (orig.tintOffsets != null) {
            this.tintOffsets = (float[])orig.tintOffsets.clone();
        }

        this.autoMirrored = orig.autoMirrored;
        this.alpha = orig.alpha;
        this.startIndex = orig.startIndex;
        this.tintColor = orig.tintColor;
        this.strokeWidth = orig.strokeWidth;
        this.strokeAlpha = orig.strokeAlpha;
        if (orig.dashArray != null) {
            this.dashArray = (float[])orig.dashArray.clone();
        }

        if (orig.bounds != null) {
            this.bounds = new Rect(orig.bounds);
        }

        this.endIndex = orig.endIndex;
        this.radiusIndex = orig.radiusIndex;
        this.rotation = orig.rotation;
        this.translation = orig.translation;
        this.insetLeft = orig.insetLeft;
        this.insetTop = orig.insetTop;
        this.pivotX = orig.pivotX;
        this.pivotY = orig.pivotY;
        this.scale = orig.scale;
        this.hasOpaqueTint = orig.hasOpaqueTint;
        this.isOpaque = orig.isOpaque;
        this.viewportWidth = orig.viewportWidth;
        this.viewportHeight = orig.viewportHeight;
        this.baseWidth = orig.baseWidth;
        this.baseHeight = orig.baseHeight;
    }

    /**
     * Any non-zero gradient type or a present dash array makes the shape non-opaque. So does a
     * positive startIndex together with a tintColor that fails Router.isOpaque. Otherwise, with
     * autoMirrored set, the result is whether tintColor is opaque. Without autoMirrored the shape
     * is opaque unless some entry of tintColors fails the check, and a null tintColors counts as
     * opaque. For example, gradientType 0, no dashes, startIndex 0, autoMirrored false and
     * tintColors holding one opaque and one non-opaque color stops at the second entry with
     * isOpaque false.
     */
    public final void updateOpaque() {
        if (this.gradientType != 0) {
            this.isOpaque = false;
        } else if (this.dashArray != null) {
            this.isOpaque = false;
        } else if (this.startIndex <= 0 || Router.isOpaque(this.tintColor)) {
            if (this.autoMirrored) {
                this.isOpaque = Router.isOpaque(this.tintColor);
            } else {
                int i;
                if (this.tintColors != null) {
                    int[] colors = this.tintColors;
                    i = colors.length;

                    for(int index = 0; index < i; ++index) {
                        int tintColor = colors[index];
                        if (!Router.isOpaque(tintColor)) {
                            this.isOpaque = false;
                            return;
                        }
                    }
                }

                this.isOpaque = true;
            }
        } else {
            this.isOpaque = false;
        }

    }

    @Override
    public final int getChangingConfigurations() {
        return this.changingConfigs;
    }

    @Override
    public final Drawable newDrawable() {
        return new ShapeDrawable(this);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new ShapeDrawable(this);
    }

    public static final int UNSET = 0;
}
