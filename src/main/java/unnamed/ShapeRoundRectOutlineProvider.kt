package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A rounded-rectangle outline over the whole view, with corners of [radiusDp] dp (the mine tab's menu card). */
class ShapeRoundRectOutlineProvider(private val radiusDp: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radiusDp * view.resources.displayMetrics.density)
    }
}
