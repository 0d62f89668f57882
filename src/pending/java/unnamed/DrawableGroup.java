/*
 * Draws a group of ShadowCompatOperation children in list order. Each child gets this group's
 * stored matrix instead of the matrix passed to draw, while the render context, the int argument
 * and the canvas are passed on unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class DrawableGroup extends ShadowCompatOperation {
    public final ArrayList children;
    public final Matrix matrix;

    public DrawableGroup(ArrayList arrayList, Matrix matrix) {
        this.children = arrayList;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix matrix, ShadowRenderContext shadowRenderContext, int i, Canvas canvas) {
        // An empty list draws nothing.
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((ShadowCompatOperation) it.next()).draw(this.matrix, shadowRenderContext, i, canvas);
        }
    }
}
