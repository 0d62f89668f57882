/*
 * Reads and writes one entry, chosen by cornerIndex, of a BadgeShapeDrawable's
 * cornerSizeOverrides. Without that array, reads return 0 and writes are ignored. A changed value
 * is stored, and if a cornerListener is attached, half of (corners 3 and 2 minus corners 1 and 0)
 * is computed. 0.11 of that value, truncated to an int, is pushed into the bound MaterialButton's
 * G field, which refreshes the button. The drawable is then invalidated.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.button.MaterialButton;

public final class ButtonCornerProperty extends CommonUtils {
    public final int cornerIndex;

    public ButtonCornerProperty(int cornerIndex) {
        this.cornerIndex = cornerIndex;
    }

    @Override
    public final void setOpacity(BadgeShapeDrawable drawable, float value) {
        float[] fArr = drawable.cornerSizeOverrides;
        if (fArr != null) {
            int i = this.cornerIndex;
            // Writing an equal value returns without invalidating anything.
            if (fArr[i] != value) {
                fArr[i] = value;
                ButtonBinding drawableSlot = drawable.cornerListener;
                if (drawableSlot != null) {
                    CornerResolver resolver = drawable.cornerResolver;
                    float halfDifference;
                    if (fArr != null) {
                        // Example: overrides [4, 4, 12, 12] give (12 + 12 − 4 − 4) / 2 = 8, and 8
                        // × 0.11 = 0.88 truncates to 0; overrides [0, 0, 20, 20] give 20, which
                        // becomes 2.
                        halfDifference = (fArr[3] + fArr[2] - fArr[1] - fArr[0]) / 2.0f;
                    } else {
                        RectF rectF = drawable.getBoundsRect();
                        ShapeModel shapeModel = drawable.drawableState.shapeModel;
                        resolver.getClass();
                        float firstSize = shapeModel.firstCorner.getSize(rectF);
                        halfDifference = (drawable.drawableState.shapeModel.fourthCorner.getSize(rectF) + firstSize
                                - drawable.drawableState.shapeModel.thirdCorner.getSize(rectF)
                                - drawable.drawableState.shapeModel.secondCorner.getSize(rectF)) / 2.0f;
                    }
                    MaterialButton materialButton = (MaterialButton) drawableSlot.target;
                    int i2 = (int) (halfDifference * 0.11f);
                    // The button is refreshed only when the truncated value changes.
                    if (materialButton.G != i2) {
                        materialButton.G = i2;
                        materialButton.l();
                        materialButton.invalidate();
                    }
                }
                drawable.invalidateSelf();
            }
        }
    }

    @Override
    public final float getOpacity(BadgeShapeDrawable drawable) {
        float[] fArr = drawable.cornerSizeOverrides;
        // Without an overrides array the value reads as 0.
        return fArr != null ? fArr[this.cornerIndex] : 0.0F;
    }
}
