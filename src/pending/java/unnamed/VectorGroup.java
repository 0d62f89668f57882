/*
 * Vector-drawing group node that stores the transform matrix it is given and reports its type name
 * as "group".
 */
package unnamed;

import android.graphics.Matrix;

public class VectorGroup extends f13 implements m03 {
    public Matrix matrix;

    @Override
    public final void setMatrix(final Matrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public String getTypeName() {
        return "group";
    }
}
