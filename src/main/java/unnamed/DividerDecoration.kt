/*
 * Draws a one-pixel line in a fixed color below list rows. getItemOffsets reserves that pixel
 * under each row, so onDraw paints into the gap instead of over the row's content.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A one-pixel line of [color] under every row but the last. */
class DividerDecoration(color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The pixel is reserved for every row, the last one included, so the final row keeps a
        // blank pixel below it even though onDraw draws no line there.
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The check uses the adapter position against the adapter's item count, so it skips
            // the row at the real end of the data, not just the last visible child.
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
