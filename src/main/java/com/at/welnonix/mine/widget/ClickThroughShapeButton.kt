package com.at.welnonix.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.altemex.widget.shape.view.ShapeButton

/**
 * [ShapeButton] that consumes all touches while disabled and still calls
 * [android.view.View.performClick] on [MotionEvent.ACTION_UP] in that state,
 * unless the up event has the same timestamp as its down event.
 */
internal class ClickThroughShapeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle,
) : ShapeButton(context, attrs, defStyleAttr) {

    /**
     * While disabled every event is consumed so nothing reaches the parent, yet an up clicks,
     * except when its eventTime equals its downTime.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            if (event.actionMasked == MotionEvent.ACTION_UP && event.downTime != event.eventTime) {
                performClick()
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
