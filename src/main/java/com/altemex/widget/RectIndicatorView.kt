/*
 * Draws a horizontal row of count rounded rectangles centered in the view. The item at index uses
 * the selected width, height, corner and color, and the others use the normal ones. Sizes,
 * spacing, count, index and colors come from styled attributes and can be changed through setters
 * that redraw only when a value actually changes. Binding to a ViewPager2 registers a page-change
 * callback on the pager and a data observer on its adapter, replacing any earlier registrations.
 * refreshState then takes count from the adapter's item count and index from the pager's current
 * item.
 */
package com.altemex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.max

import androidx.viewpager.widget.ViewPager
import com.at.arknetprod2.R
import unnamed.AdapterObserver
import unnamed.CoroutineErrors
import unnamed.DimensionUtils
import unnamed.PageChangeCallback

class RectIndicatorView : View {
    /**
     * All sizes, corners and the interval are in pixels.
     */
    private var normalWidth: Int = 0
    private var selectedWidth: Int = 0
    private var normalHeight: Int = 0
    private var selectedHeight: Int = 0
    private var normalCorner: Int = 0
    private var selectedCorner: Int = 0
    private var interval: Int = 0
    private var count = 3
    private var index: Int = 0
    private var defaultColor = Color.GRAY
    private var selectColor = Color.RED
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect: RectF = RectF()

    /**
     * Binding state for the pager. The callback and observer objects are created once and reused
     * across rebinds.
     */
    private var viewPager: ViewPager2? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private var adapterObserver: AdapterObserver? = null
    private var pageChangeCallback: PageChangeCallback? = null

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RectIndicatorView,
            defStyleAttr,
            defStyleRes
        )
        // A 10dp fallback shared by the widths, heights and interval.
        val defaultSize = DimensionUtils.dpToPx(context, 10f)
        normalWidth =
            typedArray.getDimensionPixelSize(R.styleable.RectIndicatorView_normalWidth, defaultSize)
        selectedWidth = typedArray.getDimensionPixelSize(
            R.styleable.RectIndicatorView_selectedWidth,
            defaultSize
        )
        normalHeight =
            typedArray.getDimensionPixelSize(R.styleable.RectIndicatorView_normalHeight, defaultSize)
        selectedHeight = typedArray.getDimensionPixelSize(
            R.styleable.RectIndicatorView_selectedHeight,
            defaultSize
        )
        // The corners go through their setters after the widths and heights are read, because the
        // setters reject any radius larger than half of those sizes.
        setNormalFilletedCorner(
            typedArray.getDimensionPixelSize(
                R.styleable.RectIndicatorView_normalFilletedCorner,
                0
            )
        )
        setSelectedFilletedCorner(
            typedArray.getDimensionPixelSize(
                R.styleable.RectIndicatorView_selectedFilletedCorner,
                0
            )
        )
        interval = typedArray.getDimensionPixelSize(
            R.styleable.RectIndicatorView_interval,
            defaultSize
        )
        // Count and index are taken as given, without any range check.
        count = typedArray.getInt(R.styleable.RectIndicatorView_count, count)
        index = typedArray.getInt(R.styleable.RectIndicatorView_index, index)
        defaultColor = typedArray.getColor(R.styleable.RectIndicatorView_defaultColor, defaultColor)
        selectColor = typedArray.getColor(R.styleable.RectIndicatorView_selectColor, selectColor)
        typedArray.recycle()
    }

    /**
     * The shorter constructors delegate with defStyleAttr 0, and so does defStyleRes inside
     * initAttributes.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs, defStyleAttr, 0)
    }
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    fun setupWithViewPager(legacyPager: ViewPager?) {
        setCount(0)
        setIndex(0)
    }

    /**
     * Delegates to the companion's bindViewPager, which does the registering.
     */
    fun setupWithViewPager(pager: ViewPager2): Unit = bindViewPager(this, pager)

    override fun onDraw(canvas: Canvas) {
        val centerX = (measuredWidth - paddingLeft - paddingRight) / 2f
        val centerY = (height - paddingTop - paddingBottom) / 2f
        val normalTop = centerY - normalHeight / 2f
        val selectedTop = centerY - selectedHeight / 2f
        val contentWidth = (count - 1) * normalWidth + selectedWidth
        // With 3 items, a normal width of 10, a selected width of 20 and an interval of 10,
        // contentWidth is 40 and the row is 60 wide, so drawing starts 30px left of centerX.
        var offsetX = centerX - ((count - 1) * interval + contentWidth) / 2f
        for (i in 0 until count) {
            // The interval is inserted before every item except the first.
            val left = offsetX + (if (i != 0) interval else 0)
            val corner: Float
            val color: Int
            if (index == i) {
                rect.left = left
                rect.top = selectedTop
                // offsetX moves to this item's right edge, so the next item starts after it
                // whatever its width.
                offsetX = left + selectedWidth
                rect.right = offsetX
                // The selected and normal tops are each centered on centerY, so items of different
                // heights share a vertical center.
                rect.bottom = selectedHeight + selectedTop
                corner = selectedCorner.toFloat()
                color = selectColor
            } else {
                rect.left = left
                rect.top = normalTop
                offsetX = left + normalWidth
                rect.right = offsetX
                rect.bottom = normalHeight + normalTop
                corner = normalCorner.toFloat()
                color = defaultColor
            }
            paint.color = color
            canvas.drawRoundRect(rect, corner, corner, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        var height: Int
        val widthSpecModel = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecModel = MeasureSpec.getMode(heightMeasureSpec)
        // The content width of the row; no items take none.
        val rowWidth = if (count > 0) (count - 1) * normalWidth + selectedWidth + (count - 1) * interval else 0
        // Only an EXACTLY spec is taken as given. For AT_MOST or UNSPECIFIED, the content size
        // plus padding is used without clamping it to the spec size.
        if (widthSpecModel == MeasureSpec.EXACTLY && heightSpecModel == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            height = MeasureSpec.getSize(heightMeasureSpec)
        } else if (widthSpecModel == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec)
            // The height allows for the taller of the normal and selected items.
            height = paddingTop + max(normalHeight, selectedHeight) + paddingBottom
        } else if (heightSpecModel == MeasureSpec.EXACTLY) {
            width =
                paddingLeft + rowWidth + paddingRight
            height = MeasureSpec.getSize(heightMeasureSpec)
        } else {
            width =
                paddingLeft + rowWidth + paddingRight
            height = paddingTop + max(normalHeight, selectedHeight) + paddingBottom
        }
        setMeasuredDimension(width, height)
    }

    fun setCount(@IntRange(from = 0) count: Int) {
        if (count != this.count) {
            this.count = count
            // The row's width follows the count, so a wrap-content indicator is measured again.
            requestLayout()
            invalidate()
        }
    }

    fun setDefaultColor(@ColorInt color: Int) {
        if (color != this.defaultColor) {
            defaultColor = color
            invalidate()
        }
    }

    /**
     * Changing index only redraws, because the row's total width does not depend on which item is
     * selected.
     */
    fun setIndex(@IntRange(from = 0) index: Int) {
        if (index != this.index) {
            this.index = index
            invalidate()
        }
    }

    fun setInterval(@IntRange(from = 0) interval: Int) {
        if (interval != this.interval) {
            this.interval = interval
            invalidate()
        }
    }

    fun setNormalFilletedCorner(@IntRange(from = 0) normalCorner: Int) {
        if (this.normalCorner != normalCorner) {
            // The radius may be at most half the width and half the height. With a 10 by 10 item,
            // 5 is accepted and 6 is rejected, leaving the field unassigned.
            if (normalCorner * 2 > normalWidth || normalCorner * 2 > normalHeight) {
                CoroutineErrors.reportInvalidArgument("normalFilletedCorner twice cannot be greater than normalWidth and normalHeight")
            } else {
                this.normalCorner = normalCorner
                invalidate()
            }
        }
    }

    fun setSelectColor(@ColorInt color: Int) {
        if (color != this.selectColor) {
            selectColor = color
            invalidate()
        }
    }

    fun setSelectedFilletedCorner(@IntRange(from = 0) cornerRadius: Int) {
        if (selectedCorner != cornerRadius) {
            // The same half-size rule applies here, checked against the selected width and height.
            if (cornerRadius * 2 > selectedWidth || cornerRadius * 2 > selectedHeight) {
                CoroutineErrors.reportInvalidArgument("selectedFilletedCorner twice cannot be greater than selectedWidth and selectedHeight")
            } else {
                selectedCorner = cornerRadius
                invalidate()
            }
        }
    }

    companion object {
        /**
         * pageChangeCallback is created together with the first viewPager binding, so it is
         * non-null whenever a previous pager exists.
         */
        private fun bindViewPager(indicator: RectIndicatorView, pager: ViewPager2) {
            val currentPager = indicator.viewPager
            if (currentPager != null) {
                currentPager.unregisterOnPageChangeCallback(indicator.pageChangeCallback!!)
            }
            indicator.viewPager = pager
            if (indicator.pageChangeCallback == null) {
                indicator.pageChangeCallback = PageChangeCallback(indicator)
            }
            // The callback is registered before the adapter check, so the pager stays bound even
            // when the early return below is taken.
            indicator.viewPager!!.registerOnPageChangeCallback(indicator.pageChangeCallback!!)

            // Without an adapter, the error is reported and the function returns, leaving any
            // earlier adapter and observer in place.
            val pagerAdapter = pager.adapter ?: return CoroutineErrors.reportError("setupWithViewPager before ViewPager2 has an adapter")

            val currentAdapter = indicator.adapter
            val currentAdapterObserver = indicator.adapterObserver
            // Detaches the observer from the previously bound adapter so it stops receiving
            // updates from it.
            if (currentAdapter != null && currentAdapterObserver != null) {
                currentAdapter.unregisterAdapterDataObserver(currentAdapterObserver)
            }
            indicator.adapter = pagerAdapter
            if (indicator.adapterObserver == null) {
                indicator.adapterObserver = AdapterObserver(2, indicator)
            }
            pagerAdapter.registerAdapterDataObserver(indicator.adapterObserver!!)

            // Syncs count and index with the newly bound adapter and pager.
            indicator.refreshState()
        }
    }


    /**
     * Resets to an empty row first, so the view keeps a count of 0 when no adapter is bound.
     */
    fun refreshState() {
        setCount(0)
        setIndex(0)
        val currentAdapter = this.adapter
        if (currentAdapter != null) {
            val itemCount = currentAdapter.getItemCount()
            setCount(itemCount)
            // 如果同时绑定了ViewPager2，以ViewPager2的当前页为准
            val pager = this.viewPager
            // For an empty adapter, index stays at the 0 set above. Otherwise the pager's current
            // page decides the selected item.
            if (pager != null && itemCount > 0) {
                val currentItem = pager.getCurrentItem()
                if (currentItem != index) {
                    setIndex(currentItem)
                }
            }
        }
    }

}
