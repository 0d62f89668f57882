package com.at.welnonix.update.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A horizontal progress bar with its percentage drawn at the reached end. */
class NumberProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1F6FEB"); strokeWidth = 3 * density }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6E8EC"); strokeWidth = 2 * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1F6FEB"); textSize = 11 * density }

    var max: Int = 100
        set(value) {
            field = value.coerceAtLeast(1)
            invalidate()
        }

    /** Held between 0 and [max]. */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((20 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        val gap = 4 * density
        val usable = width - paddingLeft - paddingRight - textWidth - 2 * gap
        val y = height / 2f
        val reachedEnd = paddingLeft + usable * progress / max
        canvas.drawLine(paddingLeft.toFloat(), y, reachedEnd, y, reachedPaint)
        canvas.drawText(text, reachedEnd + gap, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        canvas.drawLine(reachedEnd + textWidth + 2 * gap, y, (width - paddingRight).toFloat(), y, unreachedPaint)
    }
}
