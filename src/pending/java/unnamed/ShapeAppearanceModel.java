/*
 * Holds a shape's four corner treatments, four corner sizes and four edge treatments, and can read
 * them from theme attributes. fromAttributes builds an editor from a style, where a shared corner
 * family and a shared size act as defaults that each corner may override. isRoundRect and
 * hasRoundedCorners test whether the shape can be drawn as a plain rounded rectangle for given
 * bounds. toBuilder copies the twelve references into a new editor, and toString prints the four
 * sizes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearanceModel {
    public static final RelativeCornerSize HALF_CORNER_SIZE = new RelativeCornerSize(0.5f);
    public ContinuationUtils bottomLeftCorner;
    public ContinuationUtils bottomRightCorner;
    public CornerSize bottomLeftCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CoroutineFunction leftEdge;
    public CoroutineFunction rightEdge;
    public CoroutineFunction topEdge;
    public CoroutineFunction bottomEdge;
    public ContinuationUtils topLeftCorner;
    public ContinuationUtils topRightCorner;

    /**
     * Default shape: every corner is a RoundedCornerTreatment built with 11, every size is an
     * absolute 0, and every edge is a CoroutineFunction built with 0.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new RoundedCornerTreatment(11);
        this.topRightCorner = new RoundedCornerTreatment(11);
        this.bottomRightCorner = new RoundedCornerTreatment(11);
        this.bottomLeftCorner = new RoundedCornerTreatment(11);
        this.topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        this.topEdge = new CoroutineFunction(0);
        this.rightEdge = new CoroutineFunction(0);
        this.bottomEdge = new CoroutineFunction(0);
        this.leftEdge = new CoroutineFunction(0);
    }

    /**
     * Wraps the context in theme i and layers style i2 over it only when i2 is nonzero, then reads
     * the styled attributes. The array is recycled in finally even if reading throws.
     */
    public static ShapeAppearanceEditor fromAttributes(Context context, int i, int i2, CornerSize sizePaddingAdjustment) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, i);
        if (i2 != 0) {
            contextThemeWrapper.getTheme().applyStyle(i2, true);
        }
        TypedArray obtainStyledAttributes = contextThemeWrapper.obtainStyledAttributes(StyleableAttrIds.tabAttrIds);
        try {
            // Index 0 holds the shared corner family. Indexes 3, 4, 2 and 1 override it for the
            // top-left, top-right, bottom-right and bottom-left corners, and each falls back to it
            // when absent.
            int i3 = obtainStyledAttributes.getInt(0, 0);
            int i4 = obtainStyledAttributes.getInt(3, i3);
            int i5 = obtainStyledAttributes.getInt(4, i3);
            int i6 = obtainStyledAttributes.getInt(2, i3);
            int i7 = obtainStyledAttributes.getInt(1, i3);
            // Index 5 holds the shared size, which defaults to the caller's size. Indexes 8, 9, 7
            // and 6 override it for the top-left, top-right, bottom-right and bottom-left corners.
            CornerSize cornerSize = getCornerSize(obtainStyledAttributes, 5, sizePaddingAdjustment);
            CornerSize cornerSize2 = getCornerSize(obtainStyledAttributes, 8, cornerSize);
            CornerSize cornerSize3 = getCornerSize(obtainStyledAttributes, 9, cornerSize);
            CornerSize cornerSize4 = getCornerSize(obtainStyledAttributes, 7, cornerSize);
            CornerSize cornerSize5 = getCornerSize(obtainStyledAttributes, 6, cornerSize);
            // Only corners and corner sizes are assigned here; no edge is set in this method.
            ShapeAppearanceEditor shapeAppearanceEditor = new ShapeAppearanceEditor();
            shapeAppearanceEditor.topLeftCorner = PrefsHolder.createCornerTreatment(i4);
            shapeAppearanceEditor.topLeftCornerSize = cornerSize2;
            shapeAppearanceEditor.topRightCorner = PrefsHolder.createCornerTreatment(i5);
            shapeAppearanceEditor.topRightCornerSize = cornerSize3;
            shapeAppearanceEditor.bottomRightCorner = PrefsHolder.createCornerTreatment(i6);
            shapeAppearanceEditor.bottomRightCornerSize = cornerSize4;
            shapeAppearanceEditor.bottomLeftCorner = PrefsHolder.createCornerTreatment(i7);
            shapeAppearanceEditor.bottomLeftCornerSize = cornerSize5;
            return shapeAppearanceEditor;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    // Dimension values become absolute sizes, fractions become relative ones.
    public static CornerSize getCornerSize(TypedArray typedArray, int i, CornerSize cornerSize) {
        // Type 5 is a dimension and type 6 a fraction. For example, 8dp at density 2 becomes an
        // absolute 16 pixels, and 50% becomes a relative 0.5. Any other type, or a missing value,
        // returns the fallback unchanged.
        TypedValue peekValue = typedArray.peekValue(i);
        if (peekValue != null) {
            int i2 = peekValue.type;
            if (i2 != 5) {
                if (i2 == 6) {
                    return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
                }
                return cornerSize;
            }
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        return cornerSize;
    }

    public final boolean hasRoundedCorners() {
        // True only when all four corners are RoundedCornerTreatment instances. Because instanceof
        // is used, subclasses also pass.
        return (this.bottomRightCorner instanceof RoundedCornerTreatment) && (this.topLeftCorner instanceof RoundedCornerTreatment) && (this.topRightCorner instanceof RoundedCornerTreatment) && (this.bottomLeftCorner instanceof RoundedCornerTreatment);
    }

    public final boolean isRoundRect(RectF rectF) {
        CoroutineFunction coroutineFunction = this.leftEdge;
        // Edges must be exactly CoroutineFunction and not a subclass, because the classes are
        // compared directly rather than with instanceof.
        boolean equals = coroutineFunction.getClass().equals(CoroutineFunction.class) && this.rightEdge.getClass().equals(CoroutineFunction.class) && this.topEdge.getClass().equals(CoroutineFunction.class) && this.bottomEdge.getClass().equals(CoroutineFunction.class);
        CornerSize topLeftCornerSize = this.topLeftCornerSize;
        // Sizes are resolved against rectF and compared as exact floats with top-left. Different
        // size kinds therefore count as equal whenever they resolve to the same value for these
        // bounds.
        boolean z = topLeftCornerSize.getCornerSize(rectF) == topRightCornerSize.getCornerSize(rectF);
        boolean z2 = this.bottomLeftCornerSize.getCornerSize(rectF) == topLeftCornerSize.getCornerSize(rectF);
        boolean z3 = this.bottomRightCornerSize.getCornerSize(rectF) == topLeftCornerSize.getCornerSize(rectF);
        // Corner treatments are checked only after the edge and size tests have all passed.
        if (equals && z && z2 && z3) {
            return hasRoundedCorners();
        }
        return false;
    }

    public final ShapeAppearanceEditor toBuilder() {
        // The copy shares the same corner, size and edge objects rather than duplicating them, so
        // a change made inside a shared object shows up in both.
        ShapeAppearanceEditor shapeAppearanceEditor = new ShapeAppearanceEditor(0);
        shapeAppearanceEditor.topLeftCorner = this.topLeftCorner;
        shapeAppearanceEditor.topRightCorner = this.topRightCorner;
        shapeAppearanceEditor.bottomRightCorner = this.bottomRightCorner;
        shapeAppearanceEditor.bottomLeftCorner = this.bottomLeftCorner;
        shapeAppearanceEditor.topLeftCornerSize = this.topLeftCornerSize;
        shapeAppearanceEditor.topRightCornerSize = this.topRightCornerSize;
        shapeAppearanceEditor.bottomRightCornerSize = this.bottomRightCornerSize;
        shapeAppearanceEditor.bottomLeftCornerSize = this.bottomLeftCornerSize;
        shapeAppearanceEditor.topEdge = this.topEdge;
        shapeAppearanceEditor.rightEdge = this.rightEdge;
        shapeAppearanceEditor.bottomEdge = this.bottomEdge;
        shapeAppearanceEditor.leftEdge = this.leftEdge;
        return shapeAppearanceEditor;
    }

    @Override
    public final String toString() {
        // Prints only the four corner sizes, clockwise from top-left.
        return "[" + this.topLeftCornerSize + ", " + this.topRightCornerSize + ", " + this.bottomRightCornerSize + ", " + this.bottomLeftCornerSize + "]";
    }

    // Leaves every corner and edge unset.
    public ShapeAppearanceModel(int i) {
    }
}
