/*
 * Lets an animator read and write an ImageView's image matrix as a Matrix-typed property.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class ImageMatrixProperty extends Property {
   public final Matrix matrix = new Matrix();

   public ImageMatrixProperty() {
      super(Matrix.class, "imageMatrixProperty");
   }

   @Override
   public final Object get(Object target) {
      ImageView view = (ImageView)target;
      Matrix imageMatrix = view.getImageMatrix();
      // Copies into this one reused Matrix, so each get overwrites the object an earlier get
      // returned; callers must copy it to keep a value.
      this.matrix.set(imageMatrix);
      return this.matrix;
   }

   @Override
   public final void set(Object target, Object value) {
      ((ImageView)target).setImageMatrix((Matrix)value);
   }
}
