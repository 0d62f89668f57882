/*
 * A floating action button the user can drag inside its parent, while a tap without movement still
 * goes to normal click handling. Touch handling moves it by raw-coordinate deltas and reports the
 * final position as 0-to-1 ratios through onDragEnd. The companion's setPositionByRatio turns the
 * stored ratios, or the right/bottom margins, back into x and y after a size change or on becoming
 * visible. Once a drag or a placement has happened, hasCustomPosition blocks further automatic
 * placement.
 */
package com.at.welnonix.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.at.arknetprod2.R
import kotlin.math.hypot
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DraggableFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.floatingActionButtonStyle,
) : FloatingActionButton(context, attrs, defStyleAttr) {

    /**
     * A finger must move more than this many pixels from the down point before the gesture counts
     * as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var isDragging = false
    /**
     * Set by any drag and by a completed setPositionByRatio; while true, resizes and visibility
     * changes leave the position alone.
     */
    private var hasCustomPosition = false
    var onDragEnd: ((ratioX: Float, ratioY: Float) -> Unit)? = null

    /** Normalized position (0~1). Null means the margin-based default position is used. */
    var ratioX: Float? = null
    var ratioY: Float? = null

    /** Right/bottom margin in parent coordinates, used for default position. */
    var marginX: Int = 0
    var marginY: Int = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!hasCustomPosition && visibility == VISIBLE) {
            // Posted so that it runs after layout, when the size checks in setPositionByRatio can
            // pass.
            post { setPositionByRatio(this, ratioX, ratioY) }
        }
    }

    fun getPositionRatio(): Pair<Float, Float> {
        val parentView = parent as? View ?: return 1f to 1f
        // Floored at 1 so a button as large as its parent doesn't divide by zero. Example: a
        // parent 1080 wide and a button 168 wide give maxX 912, so x 456 gives ratio 0.5. With no
        // View parent, both ratios are 1.
        val maxX = (parentView.width - width).coerceAtLeast(1).toFloat()
        val maxY = (parentView.height - height).coerceAtLeast(1).toFloat()
        return (x / maxX) to (y / maxY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    val totalDx = event.rawX - downRawX
                    val totalDy = event.rawY - downRawY
                    // Measured from the down point, not from the last event, so small movements
                    // add up until the slop is crossed.
                    if (hypot(totalDx.toDouble(), totalDy.toDouble()).toFloat() > touchSlop) {
                        isDragging = true
                        // Clearing the pressed state and blocking parent interception stop the
                        // drag from ending as a click or being taken over as a parent scroll.
                        isPressed = false
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
                if (isDragging) {
                    val dx = event.rawX - lastRawX
                    val dy = event.rawY - lastRawY
                    val parentView = parent as? View
                    if (parentView != null) {
                        val maxX = (parentView.width - width).coerceAtLeast(0).toFloat()
                        val maxY = (parentView.height - height).coerceAtLeast(0).toFloat()
                        // Raw screen coordinates don't shift when the view moves, so deltas stay
                        // correct; clamping keeps the whole button inside the parent.
                        x = (x + dx).coerceIn(0f, maxX)
                        y = (y + dy).coerceIn(0f, maxY)
                        hasCustomPosition = true
                    }
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    // Only a finished drag reports ratios and consumes the event; a plain tap
                    // falls through to super, which fires the click.
                    parent?.requestDisallowInterceptTouchEvent(false)
                    onDragEnd?.let { listener ->
                        val (rx, ry) = getPositionRatio()
                        listener.invoke(rx, ry)
                    }
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setVisibility(visibility: Int) {
        // Read before the change, so placement runs only on a hidden-to-visible transition.
        val wasHidden = getVisibility() != VISIBLE
        super.setVisibility(visibility)
        if (wasHidden && getVisibility() == VISIBLE && !hasCustomPosition) {
            post { setPositionByRatio(this, ratioX, ratioY) }
        }
    }

    companion object {
        /** Places the button at the given ratio, or at the margin-based default position when a ratio is missing. */
        fun setPositionByRatio(button: DraggableFloatingActionButton, ratioX: Float?, ratioY: Float?) {
            val parentView = button.parent as? View ?: return
            val pw = parentView.width
            val ph = parentView.height
            // Returns until both parent and button have nonzero sizes, which leaves
            // hasCustomPosition false so that a later call can retry.
            if (pw <= 0 || ph <= 0 || button.width <= 0 || button.height <= 0) return

            val maxX = (pw - button.width).coerceAtLeast(0).toFloat()
            val maxY = (ph - button.height).coerceAtLeast(0).toFloat()

            if (ratioX != null && ratioY != null) {
                // Ratio 0.5 with maxX 912 gives x 456; ratios outside 0..1 are clamped to the
                // edges.
                button.x = (ratioX * maxX).coerceIn(0f, maxX)
                button.y = (ratioY * maxY).coerceIn(0f, maxY)
            } else {
                // With either ratio missing, the button sits marginX/marginY in from the
                // right/bottom edges: maxX 912 and marginX 48 give x 864.
                button.x = (maxX - button.marginX).coerceAtLeast(0f)
                button.y = (maxY - button.marginY).coerceAtLeast(0f)
            }
            button.hasCustomPosition = true
        }
    }
}
