/*
 * Draws a row of drawables left to right inside its bounds, each at its own intrinsic size and
 * centred vertically, with a fixed gap between neighbours. getIntrinsicWidth and
 * getIntrinsicHeight report the size that row needs, using the same rule as draw: negative sizes
 * count as 0. Alpha and colour filter changes are passed on to every layer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

// Draws its layers side by side, vertically centred, separated by the spacing
public final class LayeredDrawable extends Drawable {
    /**
     * Iterated in order on each draw; index 0 is drawn leftmost.
     */
    public final ArrayList<LayerItem> layers;
    /**
     * Gap in pixels, added only between layers and never after the last one.
     */
    public final int spacing;

    public LayeredDrawable(ArrayList<LayerItem> layers, int spacing) {
        this.layers = layers;
        this.spacing = spacing;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Throws a NullPointerException at once when canvas is null.
        canvas.getClass();
        ArrayList layers = this.layers;
        int left = getBounds().left;
        Iterator it = layers.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // Guards the running index against int overflow.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LayerItem layerItem = (LayerItem) next;
            Drawable drawable = layerItem.drawable;
            // Negative intrinsic sizes, such as -1 for drawables without one, are clamped to 0 so
            // they take no space.
            int width = Math.max(drawable.getIntrinsicWidth(), 0);
            int height = Math.max(drawable.getIntrinsicHeight(), 0);
            // Centres the layer on the bounds: with a bounds height of 40 and a layer height of
            // 24, top is bounds.top + 8. A layer taller than the bounds gets a top above
            // bounds.top.
            int top = ((getBounds().height() - height) / 2) + getBounds().top;
            int bottom = height + top;
            drawable.setBounds(left, top, width + left, bottom);
            drawable.draw(canvas);
            left += width;
            // With three layers, spacing follows indices 0 and 1 only.
            if (index < layers.size() - 1) {
                left += this.spacing;
            }
            index = nextIndex;
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        Iterator it = this.layers.iterator();
        Integer maxHeight = null;
        if (it.hasNext()) {
            // Starts from the first layer, then keeps the largest clamped height; an empty list
            // leaves maxHeight null and returns 0.
            Integer tallest = Integer.valueOf(Math.max(((LayerItem) it.next()).drawable.getIntrinsicHeight(), 0));
            while (it.hasNext()) {
                Integer height = Integer.valueOf(Math.max(((LayerItem) it.next()).drawable.getIntrinsicHeight(), 0));
                if (tallest.compareTo(height) < 0) {
                    tallest = height;
                }
            }
            maxHeight = tallest;
        }
        return maxHeight != null ? maxHeight.intValue() : 0;
    }

    @Override
    public final int getIntrinsicWidth() {
        ArrayList layers = this.layers;
        Iterator it = layers.iterator();
        int totalWidth = 0;
        while (it.hasNext()) {
            totalWidth += Math.max(((LayerItem) it.next()).drawable.getIntrinsicWidth(), 0);
        }
        int gaps = layers.size() - 1;
        // Clamps to 0 so an empty list gives width 0 instead of subtracting one spacing; widths
        // 10, 20 and 30 with spacing 4 give 60 + 8 = 68.
        int gapCount = gaps >= 0 ? gaps : 0;
        return this.spacing * gapCount + totalWidth;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, reported regardless of the layers' own opacity.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            ((LayerItem) it.next()).drawable.setAlpha(alpha);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        Iterator it = this.layers.iterator();
        while (it.hasNext()) {
            ((LayerItem) it.next()).drawable.setColorFilter(colorFilter);
        }
    }
}
