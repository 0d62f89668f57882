/*
 * Draws a filled panel starting at panelLeft whose left edge grows a tab reaching out to x = 0
 * around the selected row, with concave fillets where the tab meets the panel edge. The tab's
 * vertical position tabTop is set by animateTopTo, either at once or through a 240 ms
 * ValueAnimator, and setScrollOffset derives the requested position from selectedIndex, itemHeight
 * and the scroll offset. Each change redraws only the left strip through invalidatePanel, and
 * onDraw rebuilds the shared panelPath on every frame. When the tab lies wholly outside the view,
 * it draws a plain panel with rounded left corners instead. Detaching cancels the animation and
 * snaps the tab to its target.
 */
package com.altemex.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import kotlin.math.abs

class SidebarTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These sizes are in pixels scaled from dp, so at density 3 panelLeft is 228 px and itemHeight
     * is 144 px.
     */
    var panelLeft = (resources.displayMetrics.density * 76f)
    var itemHeight = (resources.displayMetrics.density * 48f)
    /**
     * topRadius and bottomRadius round the panel's outer corners at x = panelLeft, cornerRadius
     * rounds the tab's own corners at x = 0, and edgeRadius sizes the fillets joining the tab to
     * the panel edge.
     */
    private val topRadius = (resources.displayMetrics.density * 20f)
    private val bottomRadius = (resources.displayMetrics.density * 20f)
    private val cornerRadius = (resources.displayMetrics.density * 14f)
    private val edgeRadius = (resources.displayMetrics.density * 14f)

    /**
     * The paint's color is kept equal to this field; setPanelColor updates both.
     */
    private var panelColor = Color.WHITE

    private val panelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = panelColor
        style = Paint.Style.FILL
    }

    /**
     * The path and rectangle are reset and reused on every draw rather than allocated per frame.
     */
    private val panelPath = Path()
    private val arcBounds = RectF()

    /**
     * tabTop is the position actually drawn, and targetTop is the last requested position; the two
     * can differ while an animation runs.
     */
    private var tabTop = 0f
    private var targetTop = 0f
    /**
     * Changing selectedIndex alone does not move the tab; the new index is only used on the next
     * setScrollOffset call.
     */
    @JvmField var selectedIndex = 0
    @JvmField var scrollOffset = 0f

    private var offsetAnimator: ValueAnimator? = null
    private val easing = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    fun getPanelColor(): Int = panelColor

    fun setPanelColor(color: Int) {
        panelColor = color
        panelPaint.color = color
        invalidate()
    }

    fun setScrollOffset(offset: Float) {
        // Offsets within half a pixel of the last one are dropped. Example: selectedIndex 2,
        // itemHeight 144 and offset 100 give a requested top of 188, applied without animation.
        if (abs(offset - scrollOffset) < 0.5f) return
        scrollOffset = offset
        val desired = selectedIndex * itemHeight - offset
        animateTopTo(desired, false)
    }

    // Moves the selected tab to newTop, either at once or through an animation.
    fun animateTopTo(newTop: Float, animate: Boolean) {
        val isAnimating = offsetAnimator?.isRunning == true
        // A jump request that is close to the running animation's target is ignored, so the
        // animation finishes undisturbed.
        if (!animate && isAnimating && abs(newTop - targetTop) < 0.5f) return
        // When idle and already within half a pixel of the target, only targetTop is recorded and
        // nothing is redrawn.
        if (!animate && !isAnimating && abs(newTop - tabTop) < 0.5f) {
            targetTop = newTop
            return
        }
        targetTop = newTop
        // Cancelling first ensures only one update listener writes tabTop at a time.
        offsetAnimator?.cancel()
        if (!animate) {
            tabTop = newTop
            invalidatePanel()
            return
        }
        // The animation starts from the currently drawn position, so an interrupted animation
        // carries on smoothly from wherever it stopped.
        offsetAnimator = ValueAnimator.ofFloat(tabTop, newTop).apply {
            duration = 240L
            interpolator = easing
            addUpdateListener {
                tabTop = it.animatedValue as Float
                invalidatePanel()
            }
            start()
        }
    }

    /**
     * arcTo without forceMoveTo joins the current point to the arc's start with a straight line,
     * so callers may leave small gaps before each arc.
     */
    private fun addArc(left: Float, top: Float, right: Float, bottom: Float, start: Float, sweep: Float) {
        arcBounds.set(left, top, right, bottom)
        panelPath.arcTo(arcBounds, start, sweep)
    }

    private fun invalidatePanel() {
        if (width > 0 && height > 0) {
            // Only the strip from x = 0 to panelLeft + edgeRadius + topRadius + 1 changes when the
            // tab moves, clamped to the view width and kept at least 1 px wide. At density 3 this
            // is 228 + 103 = 331 px.
            val invalidateWidth = (panelLeft + ((edgeRadius + topRadius).toInt() + 1)).toInt().coerceAtMost(width)
            invalidate(0, 0, if (invalidateWidth < 1) 1 else invalidateWidth, height)
        } else {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        offsetAnimator?.cancel()
        // The tab is snapped to its target so that after reattaching it is drawn at the final
        // position.
        tabTop = targetTop
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        if (viewWidth <= 0f || viewHeight <= 0f) return

        val top = tabTop
        val bottom = top + itemHeight

        // The tab is entirely above or entirely below the view.
        if (bottom <= 0f || top >= viewHeight) {
            // The tab is out of view: draw the panel with only its left corners rounded.
            val left = panelLeft
            panelPath.reset()
            panelPath.moveTo(left + topRadius, 0f)
            panelPath.lineTo(viewWidth, 0f)
            panelPath.lineTo(viewWidth, viewHeight)
            panelPath.lineTo(left + bottomRadius, viewHeight)
            // Radii below half a pixel are drawn as square corners.
            if (bottomRadius >= 0.5f) {
                addArc(left, viewHeight - bottomRadius * 2f, left + bottomRadius * 2f, viewHeight, 90f, 90f)
            } else {
                panelPath.lineTo(left, viewHeight)
            }
            panelPath.lineTo(left, topRadius)
            if (topRadius >= 0.5f) {
                addArc(left, 0f, left + topRadius * 2f, topRadius * 2f, 180f, 90f)
            } else {
                panelPath.lineTo(left, 0f)
            }
            panelPath.close()
            canvas.drawPath(panelPath, panelPaint)
            return
        }

        val left = panelLeft

        val availableTopEdge = top
        // The fillet above the tab is capped at half the space above it. At top = 10 px, a 42 px
        // edgeRadius shrinks to 5, and at top <= 0 it becomes 0.
        val edgeRadiusTop = minOf(edgeRadius, availableTopEdge * 0.5f).coerceAtLeast(0f)
        val topFromTop = top - edgeRadiusTop
        val topRoundMax = (topFromTop.coerceAtLeast(0f))
        // The panel's top corner gets only the space left above the fillet: at top 100 with a 42
        // px fillet, 58 remains, so a 60 px topRadius becomes 58.
        val effectiveTopRadius = minOf(topRadius, topRoundMax)

        // The same limits are applied below the tab, measured from its bottom to the bottom of the
        // view.
        val availableBottomEdge = viewHeight - bottom
        val edgeRadiusBottom = minOf(edgeRadius, availableBottomEdge * 0.5f).coerceAtLeast(0f)
        val bottomFromTop = viewHeight - bottom - edgeRadiusBottom
        val bottomRoundMax = bottomFromTop.coerceAtLeast(0f)
        val effectiveBottomRadius = minOf(bottomRadius, bottomRoundMax)

        panelPath.reset()
        // The outline runs from the tab's upper-left corner along its top edge, up through the
        // concave fillet into the panel edge, around the panel's top, right and bottom, then down
        // to the lower fillet and back along the tab's bottom.
        panelPath.moveTo(0f, top + cornerRadius)
        addArc(0f, top, cornerRadius * 2f, top + cornerRadius * 2f, 180f, 90f)

        val topFlatLeft = left - edgeRadiusTop
        panelPath.lineTo(topFlatLeft, top)
        if (edgeRadiusTop >= 0.5f) {
            // The arc starts at the bottom middle of its box and sweeps back to the right middle,
            // which curves the line from the tab's top up into the panel edge.
            addArc(left - edgeRadiusTop * 2f, top - edgeRadiusTop * 2f, left, top, 90f, -90f)
        } else {
            panelPath.lineTo(left, top)
        }
        panelPath.lineTo(left, effectiveTopRadius)

        if (effectiveTopRadius >= 0.5f) {
            addArc(left, 0f, left + effectiveTopRadius * 2f, effectiveTopRadius * 2f, 180f, 90f)
        } else {
            panelPath.lineTo(left, 0f)
        }

        panelPath.lineTo(viewWidth, 0f)
        panelPath.lineTo(viewWidth, viewHeight)
        panelPath.lineTo(left + effectiveBottomRadius, viewHeight)

        if (effectiveBottomRadius >= 0.5f) {
            addArc(left, viewHeight - effectiveBottomRadius * 2f, left + effectiveBottomRadius * 2f, viewHeight, 90f, 90f)
        } else {
            panelPath.lineTo(left, viewHeight)
        }

        val bottomFlatTop = bottom + edgeRadiusBottom
        panelPath.lineTo(left, bottomFlatTop)
        if (edgeRadiusBottom >= 0.5f) {
            // The arc runs from the right middle of the box below the tab back to its top middle,
            // turning the panel edge into the tab's bottom line.
            addArc(left - edgeRadiusBottom * 2f, bottom, left, bottom + edgeRadiusBottom * 2f, 0f, -90f)
        } else {
            panelPath.lineTo(left, bottom)
        }
        panelPath.lineTo(cornerRadius, bottom)
        addArc(0f, bottom - cornerRadius * 2f, cornerRadius * 2f, bottom, 90f, 90f)
        panelPath.close()

        canvas.drawPath(panelPath, panelPaint)
    }

}
