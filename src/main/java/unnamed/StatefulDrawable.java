/*
 * A MaterialShapeDrawable that always reports itself stateful, so a hosting view passes drawable
 * state changes to it regardless of its tint setup.
 */
package unnamed;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class StatefulDrawable extends MaterialShapeDrawable {
    public StatefulDrawable(ShapeAppearanceModel shapeAppearance) {
        super(shapeAppearance);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
