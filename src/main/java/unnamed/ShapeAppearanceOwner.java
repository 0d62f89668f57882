/*
 * Lets an object accept a Material ShapeAppearanceModel for its shape.
 */
package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceOwner {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearance);
}
