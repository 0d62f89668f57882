/*
 * Builds a two-state toggle inside this FrameLayout: a rounded track container holding optional ON
 * and OFF labels, with a shadow view and a thumb view layered on top. The init block reads styled
 * attributes, works out the thumb size and how far the thumb travels, adds the children and draws
 * the starting state. setChecked changes state either at once or through a ValueAnimator. Every
 * frame goes through applyProgress, which turns a progress between 0 and 1 into thumb translation,
 * track color and label alpha. animationToken ties the listener callback to the latest toggle, so
 * a superseded animation never reports.
 */
package com.altemex.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.at.arknetprod2.R
import unnamed.DimensionUtils
import unnamed.OnCheckedChangeListener

/**
 * 左右滑动开关，样式参考 iOS Switch，支持自定义轨道颜色与动画时长。
 */
class IosSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val trackDrawable = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
    private val thumbDrawable = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
    private val shadowDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(0x1A366DFF)
    }
    // ON / OFF 轨道文字
    private val onLabel = TextView(context).apply {
        includeFontPadding = false
        gravity = Gravity.CENTER
        isSingleLine = true
    }
    private val offLabel = TextView(context).apply {
        includeFontPadding = false
        gravity = Gravity.CENTER
        isSingleLine = true
    }
    private val shadowView = View(context).apply {
        background = shadowDrawable
        alpha = 0.9f
    }
    private val thumbView = View(context).apply {
        background = thumbDrawable
    }
    private val colorEvaluator = ArgbEvaluator()
    /**
     * Cubic Bézier easing with control points (0.4, 0) and (0.2, 1), which leaves the start
     * quickly and eases into the target.
     */
    private val interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    private var checkedColor = 0xFFF3F5F7.toInt()
    private var uncheckedColor = 0xFF1D2231.toInt()
    private var animationDuration = 250L
    private var switchWidth = 64.dpToPx()
    private var switchHeight = 28.dpToPx()
    private var thumbWidth = 32.dpToPx()
    private var thumbHeight = 24.dpToPx()
    private var thumbPadding = 2.dpToPx()
    /**
     * Pixel distance the thumb moves between the two states. It is set in init once the sizes are
     * final, and zero means the thumb never moves.
     */
    private var thumbTravel = 0
    private val onText: String?
    private val offText: String?
    private var labelPadding = 8.dpToPx()
    private var labelTextSize = DimensionUtils.spToPx(context, 10f).toFloat()

    var isChecked = false
        private set
    private var animator: ValueAnimator? = null
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * Incremented by every state change in setChecked; each animation's end listener compares the
     * value it captured against the current one.
     */
    private var animationToken = 0

    init {
        val trackContainer = FrameLayout(context)
        trackContainer.background = trackDrawable

        // Attributes are read by raw index into R.styleable.IosSwitchView, so each index must
        // match the declared attribute order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IosSwitchView)
        checkedColor = typedArray.getColor(12, checkedColor)
        uncheckedColor = typedArray.getColor(13, uncheckedColor)
        val thumbColor = typedArray.getColor(7, Color.WHITE)
        switchWidth = typedArray.getDimensionPixelSize(14, switchWidth)
        switchHeight = typedArray.getDimensionPixelSize(11, switchHeight)
        val thumbSize = typedArray.getDimensionPixelSize(9, 0)
        val customThumbWidth = typedArray.getDimensionPixelSize(10, 0)
        val customThumbHeight = typedArray.getDimensionPixelSize(8, 0)
        // Precedence for the thumb size: an explicit width or height wins, then a single square
        // size, then a size derived from the track height.
        if (customThumbWidth <= 0 && customThumbHeight <= 0) {
            if (thumbSize > 0) {
                thumbWidth = thumbSize
                thumbHeight = thumbSize
            } else {
                // 未指定滑块尺寸时按轨道高度推算，宽高比 4:3
                val fittedHeight = switchHeight - thumbPadding * 2
                // With the default 28dp track and 2dp padding, fittedHeight is 24dp and the width
                // is 24 * 4 / 3 = 32dp. The integer division truncates any remainder.
                if (fittedHeight > 0) {
                    thumbHeight = fittedHeight
                    thumbWidth = fittedHeight * 4 / 3
                }
            }
        } else {
            // When only one of the two custom dimensions is given, the other copies it, giving a
            // square thumb.
            thumbWidth = if (customThumbWidth > 0) customThumbWidth else customThumbHeight
            thumbHeight = if (customThumbHeight > 0) customThumbHeight else customThumbWidth
        }
        animationDuration = typedArray.getInt(0, 250).toLong()
        isChecked = typedArray.getBoolean(1, false)
        onText = typedArray.getString(4)
        offText = typedArray.getString(2)
        val onTextColor = typedArray.getColor(5, Color.WHITE)
        val offTextColor = typedArray.getColor(3, 0xFF9EA3B0.toInt())
        labelTextSize =
            typedArray.getDimensionPixelSize(6, DimensionUtils.spToPx(context, 10f)).toFloat()
        typedArray.recycle()

        // With the defaults, 64dp - 32dp - 2 * 2dp gives 28dp of travel. A thumb wider than the
        // track clamps this to 0.
        thumbTravel = (switchWidth - thumbWidth - thumbPadding * 2).coerceAtLeast(0)

        // A radius of half the height turns both ends of the rectangle into semicircles.
        trackDrawable.cornerRadius = switchHeight / 2f
        thumbDrawable.cornerRadius = thumbHeight / 2f
        thumbDrawable.setColor(thumbColor)
        shadowDrawable.cornerRadius = thumbHeight / 2f

        onLabel.text = onText
        onLabel.setTextColor(onTextColor)
        onLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        // A label without text is GONE and stays GONE, because applyProgress skips it. A label
        // with text gets its real visibility from the applyProgress call at the end of init.
        onLabel.visibility = if (!onText.isNullOrEmpty()) View.INVISIBLE else View.GONE
        offLabel.text = offText
        offLabel.setTextColor(offTextColor)
        offLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        offLabel.visibility = if (!offText.isNullOrEmpty()) View.VISIBLE else View.GONE

        // 将 ON / OFF 轨道文本分别放置在中间的左右两侧
        val labelLayoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        labelLayoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        labelLayoutParams.marginStart = labelPadding
        trackContainer.addView(onLabel, labelLayoutParams)

        val offLabelLayoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        offLabelLayoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        offLabelLayoutParams.marginEnd = labelPadding
        trackContainer.addView(offLabel, offLabelLayoutParams)

        // 限制文本宽度（避免占满整个轨道），
        // 文本过长时按比例缩小字号以适应宽度。
        val desiredLabelWidth = (switchWidth - thumbWidth - thumbPadding - labelPadding)
            .coerceAtLeast(0)
        onLabel.maxWidth = desiredLabelWidth
        offLabel.maxWidth = desiredLabelWidth

        // Shrinks the text size by the ratio of allowed to measured width, assuming the width
        // scales linearly with size. For example, text measuring 40px at 20px size with a 20px
        // limit becomes 10px.
        fun fitTextToWidth(textView: TextView, maxWidth: Int) {
            val text = textView.text?.toString()
            if (text.isNullOrEmpty() || maxWidth <= 0) {
                return
            }
            val paint = textView.paint
            val measured = paint.measureText(text)
            val target = maxWidth.toFloat()
            if (measured <= target) {
                return
            }
            if (measured <= 0f) return
            val current = textView.textSize
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, target / measured * current)
        }

        fitTextToWidth(onLabel, desiredLabelWidth)
        fitTextToWidth(offLabel, desiredLabelWidth)

        // The track is sized exactly to switchWidth by switchHeight, matching the size that
        // onMeasure reports.
        addView(trackContainer, LayoutParams(switchWidth, switchHeight))

        // The shadow sits 1dp right of and 1dp below the thumb. applyProgress gives both views the
        // same translation, so they move together.
        val shadowParams = LayoutParams(thumbWidth, thumbHeight).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            marginStart = 1.dpToPx() + thumbPadding
            topMargin = 1.dpToPx()
        }
        addView(shadowView, shadowParams)

        val thumbParams = LayoutParams(thumbWidth, thumbHeight).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            marginStart = thumbPadding
        }
        addView(thumbView, thumbParams)
        // Raises the thumb by 2dp, converted to pixels, so it renders above its shadow.
        thumbView.elevation = 2f * resources.displayMetrics.density

        // onMeasure adds this 1px padding on each side to the reported size.
        setPadding(1, 1, 1, 1)
        isClickable = true
        isFocusable = true
        setOnClickListener {
            setChecked(!isChecked, true)
        }
        // Places the thumb for the initial state without animating and without calling the
        // listener.
        applyProgress(if (isChecked) 1f else 0f)
    }

    /**
     * 设置是否选中，可选启用动画与事件回调。
     */
    @JvmOverloads
    fun setChecked(checked: Boolean, animate: Boolean = false, notify: Boolean = true) {
        // When the state does not change, this only re-applies the resting position and never
        // notifies.
        if (isChecked == checked) {
            applyProgress(if (checked) 1f else 0f)
            return
        }
        isChecked = checked
        val applyState = {
            if (notify) {
                onCheckedChangeListener?.onCheckedChanged(checked)
            }
        }
        // The token is bumped before cancel. The cancelled animator's onAnimationEnd then sees a
        // stale token and skips the callback.
        val token = ++animationToken
        animator?.cancel()
        val target = if (checked) 1f else 0f
        // Starting from the thumb's current position lets a reversal mid-flight continue smoothly.
        // For example, a translationX of 14dp out of 28dp of travel gives a start of 0.5.
        val start = if (thumbTravel > 0) thumbView.translationX / thumbTravel else 0f
        // Without animation, the visuals update first and the listener is then called
        // synchronously.
        if (!animate) {
            applyProgress(target)
            applyState()
            return
        }
        animator = ValueAnimator.ofFloat(start, target).apply {
            duration = animationDuration
            interpolator = this@IosSwitchView.interpolator
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                applyProgress(value)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 仅最近一次切换的动画结束时才回调
                    if (token == animationToken) {
                        applyState()
                    }
                }
            })
            start()
        }
    }

    /**
     * Used by the field initializers, which run during construction when context is already
     * available.
     */
    fun Int.dpToPx(): Int = DimensionUtils.dpToPx(context, this)

    /**
     * Cancels any running toggle animation before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.45f
    }

    /**
     * super.onMeasure still measures the children, but the reported size is always the track size
     * plus padding, whatever the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = switchWidth + paddingLeft + paddingRight
        val height = switchHeight + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
    }

    /**
     * Between a down and an up or cancel, scrolling parents are kept from taking the gesture.
     * Returning super's result keeps the click handling working.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时阻止父容器拦截触摸事件
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 根据动画进度更新滑块位置与轨道颜色。
     */
    private fun applyProgress(progress: Float) : Unit {
        // Only values above 1 are clamped; the lower end is not limited.
        val clamped = progress.coerceAtMost(1f)
        val offset = thumbTravel * clamped
        thumbView.translationX = offset
        shadowView.translationX = offset

        // ArgbEvaluator blends the two stored track colors in ARGB space by the clamped fraction.
        val color = colorEvaluator.evaluate(clamped, checkedColor, uncheckedColor) as Int
        trackDrawable.setColor(color)

        // ON 文本：选中 alpha 从 0->1，未选中 alpha 从 1->0
        if (!onText.isNullOrEmpty()) {
            onLabel.alpha = clamped
            // At exactly 0, INVISIBLE rather than GONE keeps the label's space in the track
            // layout.
            onLabel.visibility = if (clamped > 0f) View.VISIBLE else View.INVISIBLE
        }

        // OFF 文本：选中 alpha 从 1->0，未选中 alpha 从 0->1
        if (!offText.isNullOrEmpty()) {
            offLabel.alpha = 1f - clamped
            offLabel.visibility = if (clamped < 1f) View.VISIBLE else View.INVISIBLE
        }
    }

}
