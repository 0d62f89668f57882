/*
 * Lays out an Android title bar with a start-side back button, end-side image and text buttons, a
 * lazily created title and subtitle, and an optional center view. Children enter only through the
 * bar's own methods, which call super.addView with TitleBarLayoutParams and file each view into
 * leftViews, rightViews or a field, while the public addView paths throw. onMeasure spends width
 * on left views, right views, the stacked texts and the center view, in that order. onLayout
 * places left views rightward and right views leftward, then gives the span between them to the
 * texts and center view, centered or packed from the start per centerAlign. With immersion on, the
 * status bar's top inset becomes top padding.
 */
package com.altemex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.at.arknetprod2.R
import java.util.Objects
import kotlin.math.max
import unnamed.AppLogger
import unnamed.BackListener
import unnamed.ClickGuard
import unnamed.CoroutineErrors
import unnamed.DimensionUtils
import unnamed.TitleBarLayoutParams
import unnamed.TitleBarStyleable

/**
 * The bar is its own click listener, but only the back button is wired to it, so every click
 * reaching onClick counts as a back press; buttons from addImageButton and addTextButton need
 * listeners set by the caller on the returned view.
 */
class TitleBar : ViewGroup, View.OnClickListener {

    /**
     * Holds only back buttons from addBackButton; onLayout places them from paddingLeft rightward
     * in list order, and onMeasure measures them before anything else, so they get first claim on
     * the width.
     */
    private val leftViews = ArrayList<View>()
    /**
     * Buttons from addImageButton and addTextButton in call order; onLayout walks this list from
     * the right edge leftward, so the first button added ends up rightmost.
     */
    private val rightViews = ArrayList<View>()

    /**
     * Stays null until setOnBackListener is called; while null, back button clicks are silently
     * dropped.
     */
    private var backListener: BackListener? = null
    /**
     * Consulted by onClick before every back press; the listener runs only when allowClick()
     * returns true.
     */
    private var clickThrottle: ClickGuard = ClickGuard()
    /**
     * At most one center view is attached at a time; setCenterView removes the previous one before
     * storing a new one.
     */
    private var centerView: View? = null
    /**
     * Created on first use by getTitleView, so a bar that never sets a title has no title child;
     * measure and layout check for null and GONE before touching it.
     */
    private var titleView: TextView? = null
    /**
     * Created on first use by getSubtitleView; like titleView, null and GONE both mean it takes no
     * space in measure or layout.
     */
    private var subtitleView: TextView? = null

    /**
     * Chooses between the two layout paths in onLayout: true centers texts and center view in the
     * whole bar, false packs the texts from the start and centers only the center view.
     */
    private var centerAlign = true

    // Single title bar title of the font size.
    private var titleTextSize = 0

    // Single title bar subheading size.
    private var subtitleTextSize = 0

    // The color of a single title bar title.
    private var titleColor = 0

    // Single title bar subtitle color.
    private var subtitleColor = 0

    // Side margin of the title and subtitle.
    private var textSideMargin = 0
    /**
     * Horizontal padding applied to both sides of the title and subtitle when they are created;
     * changing it later does not affect views that already exist.
     */
    private var textPadding = 0
    /**
     * Width given to the back button and image buttons as exact layout size; together with
     * itemHeight it is fixed once attributes are read.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    /**
     * Height of the bar's content area below the top padding; -1 means no fixed height, in which
     * case onMeasure keeps the parent's height spec.
     */
    private var fixedHeight = -1
    /**
     * When true the status bar's top inset is applied as top padding; setImmersion toggles it and
     * clears padding when turned off.
     */
    private var immersion = true

    /**
     * Already a pixel value, which is why addTextButton applies it with COMPLEX_UNIT_PX.
     */
    private var buttonTextSize = 0
    /**
     * Null when the attribute is absent; text buttons then keep the default Button text color.
     */
    private var buttonTextColor: ColorStateList? = null
    /**
     * 0 means no back drawable, which makes addBackButton return null instead of adding a button.
     */
    private var backDrawableResId = 0
    /**
     * Applied to the left and right of each text button, since their minimum sizes are cleared and
     * the padding alone sets the space around the text.
     */
    private var buttonPadding = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so attributes are read exactly once per instance with
     * defStyleRes 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr, 0)
    }

    /**
     * Four-argument form that passes a default style resource through to attribute reading.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) 
        : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Shared by fitSystemWindows and onApplyWindowInsets; when the inset differs from the current
     * top padding and immersion is on, it replaces all padding with just the top inset, so any
     * left, right or bottom padding is reset to 0.
     */
    private fun setStatusHeight(top: Int) {
        if (paddingTop != top && this.immersion) {
            // Set the hidden state bar height, and title bar position
            setPadding(0, top, 0, 0)
        }
    }

    /**
     * Creates an image button with the back drawable, sized itemWidth by itemHeight with a start
     * margin from DimensionUtils.dpToPx(context, 10f), and puts it in leftViews; each call adds
     * another button, so calling twice yields two back buttons.
     */
    fun addBackButton(): ImageButton? {
        if (backDrawableResId != 0) {
            val layoutParams = TitleBarLayoutParams(itemWidth, itemHeight)
            layoutParams.leftMargin = DimensionUtils.dpToPx(context, 10f)
            // The non-null assertion throws if the resource cannot be resolved to a drawable.
            val drawable = context.getDrawable(backDrawableResId)!!
            val imageButton = ImageButton(context)
            imageButton.setBackgroundColor(Color.TRANSPARENT)
            imageButton.setImageDrawable(drawable)
            // Always uses R.id.backButton, so findViewById on that id finds the first back button
            // added.
            imageButton.id = R.id.backButton
            leftViews.add(imageButton)
            // Goes through super.addView because this class's addView override throws; index -1
            // appends the child.
            super.addView(imageButton, -1, layoutParams)
            // Routes clicks to this bar's onClick, which forwards them to the BackListener.
            imageButton.setOnClickListener(this)
            return imageButton
        }
        // Without a back drawable nothing is added; the message goes to CoroutineErrors.report and
        // the caller receives null.
        CoroutineErrors.report("You must set up backDrawableResId")
        return null
    }

    /**
     * Every public addView overload of ViewGroup ends here, so adding children from outside,
     * including from XML inflation, throws; the bar's own methods call super.addView to get past
     * this.
     */
    override fun addView(child: View, index: Int, params: LayoutParams) {
        throw IllegalArgumentException("Can't add a View")
    }

    /**
     * Blocks the in-layout path as well, so no child can enter without going through the methods
     * that file it into leftViews, rightViews or a dedicated field.
     */
    override fun addViewInLayout(child: View,
                                 index: Int,
                                 params: LayoutParams,
                                 preventRequestLayout: Boolean
    ): Boolean {
        throw IllegalArgumentException("Can't add a View")
    }

    /**
     * Adds an end-side image button of itemWidth by itemHeight with no margins, a transparent
     * background and the given id; no click listener is set, so the caller must attach one to the
     * returned button.
     */
    fun addImageButton(@DrawableRes resId: Int, @IdRes id: Int): ImageButton {
        val drawable = context.getDrawable(resId)!!
        val imageButton = ImageButton(context)
        imageButton.setBackgroundColor(Color.TRANSPARENT)
        imageButton.setImageDrawable(drawable)
        val layoutParams = TitleBarLayoutParams(itemWidth, itemHeight)
        imageButton.id = id
        // Appended, so among the end-side buttons the earliest added sits nearest the right edge.
        rightViews.add(imageButton)
        super.addView(imageButton, -1, layoutParams)
        return imageButton
    }

    /**
     * Adds an end-side text button that wraps its text; no click listener is set here, so the
     * caller handles clicks on the returned button.
     */
    fun addTextButton(
        @IdRes id: Int,
        text: String
    ): Button {
        val button = Button(context)
        // Zeroing the background resource and every minimum size lets the button shrink to its
        // text plus buttonPadding instead of the platform button's default size.
        button.setBackgroundResource(0)
        button.minWidth = 0
        button.minHeight = 0
        button.minimumWidth = 0
        button.minimumHeight = 0
        button.setPadding(buttonPadding, 0, buttonPadding, 0)
        buttonTextColor?.let {
            button.setTextColor(it)
        }
        // buttonTextSize was read as a pixel dimension, so it is applied in pixels to avoid
        // scaling it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize.toFloat())
        button.gravity = Gravity.CENTER
        button.text = text
        button.setBackgroundColor(Color.TRANSPARENT)
        // -2 is WRAP_CONTENT for both dimensions, so the button measures to its text and padding.
        val layoutParams = TitleBarLayoutParams(-2, -2)
        button.id = id
        rightViews.add(button)
        super.addView(button, -1, layoutParams)
        return button
    }

    /**
     * ViewGroup accepts any non-null params; this adds the type check so children added through
     * super.addView with other params are given TitleBarLayoutParams via generateLayoutParams,
     * which the casts in measure and layout rely on.
     */
    override fun checkLayoutParams(layoutParams: LayoutParams): Boolean {
        return super.checkLayoutParams(layoutParams)
                && layoutParams is TitleBarLayoutParams
    }

    /**
     * Read custom properties.
     *
     * @param context     Context.
     * @param attrs       AttributeSet.
     * @param defStyle    default style attribute.
     * @param defStyleRes default style resource.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {
        // The TypedArray is recycled at the end of this method, so every read has to happen before
        // that call.
        @SuppressLint("Recycle")
        val ta = context.obtainStyledAttributes(attrs, TitleBarStyleable.titleBarAttrs, defStyle, defStyleRes)
        // Values are read by position within TitleBarStyleable.titleBarAttrs; each position must
        // line up with that array's order or the wrong value lands in a field.
        backDrawableResId = ta.getResourceId(0, 0)
        centerAlign = ta.getBoolean(10, true)
        // The default goes through DimensionUtils.spToPx, so the stored size is in pixels like a
        // dimension read from attributes.
        titleTextSize = ta.getDimensionPixelSize(
            14,
            DimensionUtils.spToPx(context, 17f)
        )

        subtitleTextSize = ta.getDimensionPixelSize(
            5,
            DimensionUtils.spToPx(context, 11f)
        )
        titleColor = ta.getColor(13, Color.WHITE)
        subtitleColor = ta.getColor(4, Color.GRAY)
        textSideMargin = ta.getDimensionPixelSize(11, 0)
        textPadding = ta.getDimensionPixelSize(12, 0)
        // Read before itemWidth and itemHeight because their defaults depend on whether a fixed
        // height was given.
        fixedHeight = ta.getDimensionPixelSize(9, -1)
        // Example: with no fixed height, fixedHeight stays -1 and both item sizes default to
        // DimensionUtils.dpToPx(context, 48f); with a fixed height of 120 px both defaults become
        // 120, matching the bar's content height.
        itemWidth = ta.getDimensionPixelSize(2, if (fixedHeight < 0) DimensionUtils.dpToPx(context, 48f) else fixedHeight)
        itemHeight = ta.getDimensionPixelSize(1, if (fixedHeight < 0) DimensionUtils.dpToPx(context, 48f) else fixedHeight)

        buttonPadding = ta.getDimensionPixelSize(6, DimensionUtils.dpToPx(context, 14f))
        buttonTextSize = ta.getDimensionPixelSize(8, DimensionUtils.spToPx(context, 16f))
        // Returns null when the attribute is absent, which addTextButton checks before applying a
        // color.
        buttonTextColor = ta.getColorStateList(7)
        this.immersion = ta.getBoolean(3, true)
        // After this call the TypedArray must not be read again.
        ta.recycle()
    }

    /**
     * Places the subtitle at its centered position when it fits between startLimit and endLimit;
     * otherwise it is pinned to the limit on the side it overflows more, keeping measuredWidth as
     * its width.
     */
    private fun layoutChildOfSubtitle(
        startLimit: Int,
        endLimit: Int,
        centerLeft: Int,
        centerTop: Int,
        centerRight: Int,
        centerBottom: Int,
        measuredWidth: Int
    ) {
        if (centerLeft < startLimit || centerRight > endLimit) {
            val startDelta = centerLeft - startLimit
            val endDelta = endLimit - centerRight
            // The smaller delta marks the worse overflow. Example: limits 100..500 and a centered
            // box 60..260 give startDelta -40 and endDelta 240, so the box is moved to 100..300.
            if (startDelta < endDelta) {
                subtitleView!!.layout(
                    startLimit, centerTop, measuredWidth + startLimit,
                    centerBottom
                )
            } else {
                subtitleView!!.layout(
                    endLimit - measuredWidth, centerTop, endLimit,
                    centerBottom
                )
            }
        } else {
            subtitleView!!.layout(centerLeft, centerTop, centerRight, centerBottom)
        }
    }

    /**
     * Same placement rule as layoutChildOfSubtitle, applied to the title. Example: limits 100..500
     * and a centered box 380..580 give startDelta 280 and endDelta -80, so the title is pinned to
     * 300..500.
     */
    private fun layoutChildOfTitle(
        startLimit: Int,
        endLimit: Int,
        centerLeft: Int,
        centerTop: Int,
        centerRight: Int,
        centerBottom: Int,
        measuredWidth: Int
    ) {
        if (centerLeft < startLimit || centerRight > endLimit) {
            val startDelta = centerLeft - startLimit
            val endDelta = endLimit - centerRight
            if (startDelta < endDelta) {
                titleView!!.layout(
                    startLimit, centerTop, measuredWidth + startLimit, centerBottom
                )
            } else {
                titleView!!.layout(
                    endLimit - measuredWidth, centerTop, endLimit, centerBottom
                )
            }
        } else {
            titleView!!.layout(centerLeft, centerTop, centerRight, centerBottom)
        }
    }

    /**
     * Older insets callback; the top inset becomes top padding through setStatusHeight.
     */
    @Suppress("DEPRECATION")
    override fun fitSystemWindows(insets: Rect): Boolean {
        setStatusHeight(insets.top)
        // Returning false leaves the insets unconsumed, so other views in the hierarchy still
        // receive them.
        return false
    }

    /**
     * Measure the width and height information for a child View.
     *
     * @param child             needs to measure the child View.
     * @param widthMeasureSpec  width requirements of the parent.
     * @param widthUsed         The width of the existing space has been taken, the width includes the Margin.
     * @param heightMeasureSpec height requirements of the parent.
     * @return Return width used, including view margin.
     * measuredWidth + leftMargin + rightMargin.
     * measuredHeight + topMargin + bottomMargin
     */
    fun measureChild(
        child: View,
        widthMeasureSpec: Int,
        widthUsed: Int,
        heightMeasureSpec: Int
    ): IntArray {
        // Overloads ViewGroup's three-argument measureChild; index 0 receives the width and index
        // 1 the height, each including the child's margins, so callers can add them up directly.
        val usedSize = IntArray(2)
        // The cast throws for any other params type; every child added by this class carries
        // TitleBarLayoutParams, either directly or through generateLayoutParams.
        val lp = child.layoutParams as TitleBarLayoutParams

        // The width requirements, including the column width, margin, and the children already used.
        val childWidthMeasureSpec = getChildMeasureSpec(
            widthMeasureSpec,
            paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed,
            lp.width
        )

        // Height requirements, including height, margin and padding.
        val childHeightMeasureSpec = getChildMeasureSpec(
            heightMeasureSpec,
            paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin,
            lp.height
        )
        // widthUsed is counted as padding, so each later child is offered less width. Example:
        // with an exact 1080 px width and 144 px already used, a wrap-content child is offered at
        // most 936 px.
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        usedSize[0] = child.measuredWidth + lp.leftMargin + lp.rightMargin
        usedSize[1] = child.measuredHeight + lp.topMargin + lp.bottomMargin
        return usedSize
    }

    /**
     * Used when a child arrives with no layout params at all; -2 is WRAP_CONTENT in both
     * dimensions.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return TitleBarLayoutParams(-2, -2)
    }

    /**
     * Used when params come from XML attributes; Objects.requireNonNull throws if the context is
     * null.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return TitleBarLayoutParams(
            Objects.requireNonNull(context),
            attrs
        )
    }

    /**
     * Creates the subtitle once with subtitleTextSize, subtitleColor, textPadding and
     * textSideMargin on both sides, single line with an end ellipsis; later calls return the same
     * view, so setters that use it create it as a side effect.
     */
    fun getSubtitleView(): TextView {
        if (subtitleView == null) {
            subtitleView = TextView(context)
            subtitleView?.gravity = Gravity.CENTER
            subtitleView?.setSingleLine(true)
            subtitleView?.ellipsize = TextUtils.TruncateAt.END
            subtitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize.toFloat())
            subtitleView?.setTextColor(subtitleColor)
            subtitleView?.setPadding(textPadding, 0, textPadding, 0)
            val layoutParams = TitleBarLayoutParams(-2, -2)
            layoutParams.rightMargin = textSideMargin
            layoutParams.leftMargin = textSideMargin
            // Added through super.addView, so the subtitle is a real child but is not in leftViews
            // or rightViews; measure and layout handle it through this field.
            super.addView(subtitleView, -1, layoutParams)
        }
        return subtitleView!!
    }

    /**
     * Creates the title once with titleTextSize, titleColor, textPadding and textSideMargin
     * margins, single line with an end ellipsis, and returns the same view on every later call.
     */
    fun getTitleView(): TextView {
        if (titleView == null) {
            titleView = TextView(context)
            titleView?.gravity = Gravity.CENTER
            titleView?.setSingleLine(true)
            titleView?.ellipsize = TextUtils.TruncateAt.END
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
            titleView?.setTextColor(titleColor)
            titleView?.setPadding(textPadding, 0, textPadding, 0)
            val layoutParams = TitleBarLayoutParams(-2, -2)
            layoutParams.rightMargin = textSideMargin
            layoutParams.leftMargin = textSideMargin
            super.addView(titleView, -1, layoutParams)
        }
        return titleView!!
    }

    /**
     * Always creates the title view, even for null; null or empty text makes it GONE so measuring
     * and layout skip it, and any other text makes it VISIBLE.
     */
    fun setTitle(title: String?) {
        getTitleView().let {
            it.text = title
            if (!title.isNullOrEmpty()) {
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    /**
     * From API 30 only the status bar's top inset is taken; on older versions the system window
     * top inset is used instead.
     */
    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setStatusHeight(
            if (Build.VERSION.SDK_INT >= 30) {
                val statusBarsEnvironment = insets.getInsets(WindowInsets.Type.statusBars())
                statusBarsEnvironment.top
            } else {
                insets.systemWindowInsetTop
            }
        )
        // Returned unchanged, so children and siblings still see the full insets.
        return insets
    }

    /**
     * When immersion is on and no top padding was applied yet, asking for insets again makes
     * onApplyWindowInsets or fitSystemWindows supply the status bar height.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (paddingTop == 0 && immersion) {
            if (isAttachedToWindow) {
                requestApplyInsets()
            }
        }
    }

    /**
     * Forwards only when a listener is set and clickThrottle allows the click; otherwise the click
     * is dropped with no feedback.
     */
    override fun onClick(v: View) {
        if (clickThrottle.allowClick()) {
            if (backListener != null) {
                backListener!!.onBack()
            }
        }
    }

    /**
     * Lays out in a fixed order: left views from the start, right views from the end, then texts
     * and center view in the remaining span between leftBarPos and rightBarPos. Running out of
     * space stops the pass with an early return, leaving later children at their previous
     * positions.
     */
    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // The left side of the subview is laid out from left to right.
        var leftBarPos = paddingLeft
        // Half of the height inside the vertical padding. Example: measuredHeight 200, paddingTop
        // 60 and paddingBottom 0 give 70, and centerVerticalMiddle becomes 130, the line every
        // child is centered on.
        val centerVerticalHeight =
            ((measuredHeight - paddingTop - paddingBottom) / 2f).toInt()
        val centerVerticalMiddle = centerVerticalHeight + paddingTop

        // GONE children take no space, so the next one starts where the last visible one ended
        // plus its right margin.
        for (child in leftViews) {
            if (child.visibility != GONE) {
                // Layout parameters
                val lp = child.layoutParams as TitleBarLayoutParams

                // The left and right coordinate
                val left = leftBarPos + lp.leftMargin

                // The top and bottom coordinate
                val childHeightHalf =
                    ((child.measuredHeight + lp.topMargin + lp.bottomMargin) / 2f).toInt()
                // Example: a 96 px child with no margins has childHeightHalf 48; on a middle of
                // 130 it spans 82 to 178.
                val top = centerVerticalMiddle - childHeightHalf + lp.topMargin

                // The right edge is View the right edge, plus yourself right margin.
                val right = left + child.measuredWidth
                child.layout(left, top, right, centerVerticalMiddle + childHeightHalf)
                // Update the right margin for the next left layout.
                leftBarPos = right + lp.rightMargin
            }
        }

        // Right views are placed only if the left views left some room; otherwise nothing more is
        // laid out this pass.
        var rightBarPos = measuredWidth - paddingRight
        if (leftBarPos < rightBarPos) {
            // right subview, column from right to left.
            for (child in rightViews) {
                if (child.visibility != GONE) {
                    // The layout parameters
                    val lp =
                        child.layoutParams as TitleBarLayoutParams

                    // Measured half of the child View  
                    val childHeightHalf =
                        ((child.measuredHeight + lp.topMargin + lp.bottomMargin) / 2f).toInt()

                    // Right coordinate.
                    val right = rightBarPos - lp.rightMargin

                    // When the next right view's right edge would touch or cross leftBarPos, the
                    // return ends the pass, so the remaining right views, the texts and the center
                    // view are not laid out.
                    if (leftBarPos < right) {
                        // The left edge never goes below leftBarPos, so a view that does not fit
                        // is narrowed rather than overlapping the left views. Example: leftBarPos
                        // 150, right 300 and width 200 give a left of 150, a 150 px wide view.
                        val left = ((right
                                - child.measuredWidth).let {
                            if (leftBarPos < it) {
                                it
                            } else {
                                leftBarPos
                            }
                        }
                            )

                        // Update the top, and bottom coordinate,
                        // including the top margin as a factor.
                        val top = centerVerticalMiddle - childHeightHalf + lp.topMargin
                        child.layout(left, top, right, centerVerticalMiddle + childHeightHalf)

                        // Update the uses width for the next layout.
                        rightBarPos = left - lp.leftMargin
                    } else {
                        // No place left for the current view, nothing else is laid out.
                        return
                    }
                }
            } // end rows traverse.

            // Texts and center view are handled only if the right views left some span open.
            if (leftBarPos < rightBarPos) {
                if (this.centerAlign) {
                    val hasTitleText: Boolean = (titleView != null) && (titleView!!.visibility != GONE)
                    val hasSubText: Boolean = (subtitleView != null) && (subtitleView!!.visibility != GONE)
                    val hasCenterView: Boolean = (centerView != null) && (centerView!!.visibility != GONE)
                    // Centering uses the middle of the whole padded width, not of the free span.
                    // Example: 1080 px wide with no side padding gives 540.
                    val groupCenterHalf = ((measuredWidth - paddingLeft - paddingRight) / 2f).toInt()
                    val groupCenterMiddle = groupCenterHalf + paddingLeft

                    // Read as (no visible text) or (no visible center view); either way only one
                    // kind of content is left, and it is centered alone. With both kinds visible,
                    // the path below places texts and center view side by side.
                    if (!hasTitleText && !hasSubText || !hasCenterView) {
                        // Only the texts or only the center view: center them in the whole bar.
                        if (hasTitleText && hasSubText) {
                            // Both texts visible and no center view: title and subtitle are
                            // stacked and the stack is centered vertically on centerVerticalMiddle
                            // and horizontally on groupCenterMiddle.
                            val textLP = titleView!!.layoutParams as TitleBarLayoutParams
                            val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                            // The result of AppLogger.measuredBottom is used as a bottom edge;
                            // starting from the title's top margin and adding the gap margins
                            // gives the offset where the subtitle's top margin ends.
                            val textHeight = AppLogger.measuredBottom(titleView!!, textLP.topMargin) +
                                    textLP.bottomMargin + subtitleLP.topMargin
                            // Half of the whole stack height including the outer margins; the
                            // title top is placed this far above the vertical middle so the stack
                            // is centered.
                            val allTopPadding = ((AppLogger.measuredBottom(subtitleView!!, textHeight) +
                                    subtitleLP.bottomMargin) / 2F).toInt()
                            val textLeftLimit = textLP.leftMargin + leftBarPos
                            val textRightLimit = rightBarPos - textLP.rightMargin
                            val titleMeasuredWidth = titleView!!.measuredWidth
                            // The width is capped at the space between the limits. Example: a 600
                            // px title between limits 100 and 500 gets 400.
                            val textWidth = if (titleMeasuredWidth <= textRightLimit - textLeftLimit) {
                                titleMeasuredWidth
                            } else {
                                textRightLimit - textLeftLimit
                            }
                            // Continuing the example, centering 400 px on 540 gives 340..740,
                            // which overflows the 500 limit, so layoutChildOfTitle pins it to
                            // 100..500.
                            val textLeft = groupCenterMiddle - (textWidth / 2F).toInt()
                            val textTop = centerVerticalMiddle - allTopPadding + textLP.topMargin
                            val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                            layoutChildOfTitle(
                                textLeftLimit, textRightLimit, textLeft, textTop,
                                textLeft + textWidth, textBottom, textWidth
                            )

                            val subLeftLimit = subtitleLP.leftMargin + leftBarPos
                            val subRightLimit = rightBarPos - subtitleLP.rightMargin
                            val subMeasuredWidth = subtitleView!!.measuredWidth
                            val subWidth = if (subMeasuredWidth <= subRightLimit - subLeftLimit) {
                                subMeasuredWidth
                            } else {
                                subRightLimit - subLeftLimit
                            }
                            val subLeft = groupCenterMiddle - (subWidth / 2F).toInt()
                            // The subtitle starts just below the title's bottom plus both gap
                            // margins, so the two never overlap vertically.
                            val subTop = textBottom + textLP.bottomMargin + subtitleLP.topMargin
                            layoutChildOfSubtitle(
                                subLeftLimit, subRightLimit, subLeft, subTop,
                                subLeft + subWidth, AppLogger.measuredBottom(subtitleView!!, subTop), subWidth
                            )
                            // This branch is entered only when no center view is visible, so
                            // returning skips nothing.
                            return
                        }
                        // Title alone: centered in both directions with its width capped to the
                        // free span, then kept inside the limits by layoutChildOfTitle.
                        if (hasTitleText) {
                            val textLP = titleView!!.layoutParams as TitleBarLayoutParams
                            val textLeftLimit = leftBarPos + textLP.leftMargin
                            val textRightLimit = rightBarPos - textLP.rightMargin
                            val titleMeasuredWidth = titleView!!.measuredWidth
                            val textWidth = if (titleMeasuredWidth <= textRightLimit - textLeftLimit) {
                                titleMeasuredWidth
                            } else {
                                textRightLimit - textLeftLimit
                            }
                            val textWidthHalf = (textWidth / 2F).toInt()
                            // Half of the title's height including its vertical margins, again
                            // taking AppLogger.measuredBottom as a bottom edge measured from the
                            // top margin.
                            val textHeightHalf = ((AppLogger.measuredBottom(titleView!!, textLP.topMargin) +
                                    textLP.bottomMargin) / 2F).toInt()
                            layoutChildOfTitle(
                                textLeftLimit, textRightLimit,
                                groupCenterMiddle - textWidthHalf,
                                centerVerticalMiddle - textHeightHalf + textLP.topMargin,
                                groupCenterMiddle + textWidthHalf,
                                centerVerticalMiddle + textHeightHalf, textWidth
                            )
                            return
                        }
                        // Subtitle alone: placed with the same capping and pinning rules as the
                        // single title.
                        if (hasSubText) {
                            val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                            val subLeftLimit = leftBarPos + subtitleLP.leftMargin
                            val subRightLimit = rightBarPos - subtitleLP.rightMargin
                            val subMeasuredWidth = subtitleView!!.measuredWidth
                            val subWidth = if (subMeasuredWidth <= subRightLimit - subLeftLimit) {
                                subMeasuredWidth
                            } else {
                                subRightLimit - subLeftLimit
                            }
                            val subWidthHalf = (subWidth / 2F).toInt()
                            val subHeightHalf = ((AppLogger.measuredBottom(subtitleView!!, subtitleLP.topMargin) +
                                    subtitleLP.bottomMargin) / 2F).toInt()
                            layoutChildOfSubtitle(
                                subLeftLimit, subRightLimit,
                                groupCenterMiddle - subWidthHalf,
                                centerVerticalMiddle - subHeightHalf,
                                groupCenterMiddle + subWidthHalf,
                                centerVerticalMiddle + subHeightHalf, subWidth
                            )
                            return
                        }
                        // Only the center view is visible: it is centered on groupCenterMiddle,
                        // its width capped to the span between its margin-adjusted limits.
                        if (hasCenterView) {
                            val centerViewLP = centerView!!.layoutParams as TitleBarLayoutParams
                            val startLimit = leftBarPos + centerViewLP.leftMargin
                            val endLimit = rightBarPos - centerViewLP.rightMargin
                            var centerWidth = centerView!!.measuredWidth
                            // Example: limits 120..600 and a measured width of 700 cap the width
                            // at 480.
                            if (centerWidth > endLimit - startLimit) {
                                centerWidth = endLimit - startLimit
                            }
                            val centerWidthHalf = (centerWidth / 2F).toInt()
                            val centerHeightHalf = ((centerView!!.measuredHeight +
                                    centerViewLP.topMargin + centerViewLP.bottomMargin) / 2F).toInt()
                            val centerLeft = groupCenterMiddle - centerWidthHalf
                            val centerRight = groupCenterMiddle + centerWidthHalf
                            val centerTop = centerVerticalMiddle - centerHeightHalf
                            val centerBottom = centerHeightHalf + centerVerticalMiddle
                            // determine whether the exceeded left and right boundaries
                            if (centerLeft >= startLimit && centerRight <= endLimit) {
                                // Fits between the limits, so the centered position is kept.
                                centerView!!.layout(centerLeft, centerTop, centerRight, centerBottom)
                                return
                            }
                            // The side with the smaller delta overflows more, so the view is
                            // pinned to that side's limit with the capped width.
                            if (centerLeft - startLimit < endLimit - centerRight) {
                                centerView!!.layout(startLimit, centerTop, centerWidth + startLimit, centerBottom)
                                return
                            }
                            centerView!!.layout(endLimit - centerWidth, centerTop, endLimit, centerBottom)
                            return
                        }
                        // Reached only when nothing is visible in the center area, so nothing is
                        // laid out.
                        return
                    }

                    // The texts are centered together with the center view behind them.
                    val centerViewLP = centerView!!.layoutParams as TitleBarLayoutParams
                    // From here both some text and the center view are visible; the text block and
                    // the center view are treated as one row, text first, centered together on
                    // groupCenterMiddle.
                    val centerWidth = centerView!!.measuredWidth +
                            centerViewLP.leftMargin + centerViewLP.rightMargin

                    // With both texts, the wider one anchors the row and the narrower one is
                    // centered above or below it, kept inside the anchor's end.
                    if (hasTitleText && hasSubText) {
                        val textLP = titleView!!.layoutParams as TitleBarLayoutParams
                        val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                        val textWidth = titleView!!.measuredWidth +
                                textLP.leftMargin + textLP.rightMargin
                        val subtitleWidth = subtitleView!!.measuredWidth +
                                subtitleLP.leftMargin + subtitleLP.rightMargin

                        // Same stack height computation as the centered-only case; allTopPadding
                        // is half the stack height including outer margins.
                        val textHeight = AppLogger.measuredBottom(titleView!!, textLP.topMargin) +
                                textLP.bottomMargin + subtitleLP.topMargin
                        val allTopPadding = ((AppLogger.measuredBottom(subtitleView!!, textHeight) +
                                subtitleLP.bottomMargin) / 2F).toInt()
                        val textTop = centerVerticalMiddle - allTopPadding + textLP.topMargin

                        // Title wider: the title sits in the row next to the center view and the
                        // subtitle goes beneath it.
                        if (textWidth > subtitleWidth) {
                            // Each width includes margins. Example: title 300 px and center view
                            // 100 px give allWidth 400, and on a 540 middle the row spans
                            // 340..740.
                            val allWidth = textWidth + centerWidth
                            val freeSpace = rightBarPos - leftBarPos
                            // Three cases follow: the whole row fits; the title alone already
                            // fills the span; or only the title fits and the center view gets what
                            // is left.
                            if (allWidth < freeSpace) {
                                val allWidthHalf = (allWidth / 2F).toInt()
                                // Text fixed center layout.
                                var textLeft = groupCenterMiddle - allWidthHalf + textLP.leftMargin
                                // Right end of the whole row, used only to check the bounds; the
                                // title's own right edge comes from AppLogger.measuredRight.
                                val textRight = allWidthHalf + groupCenterMiddle - centerViewLP.rightMargin
                                val currentLeft = textLP.leftMargin + leftBarPos
                                val currentRight = rightBarPos - centerViewLP.rightMargin
                                val textRightLimit: Int
                                // determine whether the exceeded left and right boundaries
                                if (textLeft >= currentLeft && textRight <= currentRight) {
                                    // The row fits inside the limits, so the title keeps its
                                    // centered left edge and its right edge is taken from
                                    // AppLogger.measuredRight.
                                    textRightLimit = AppLogger.measuredRight(titleView!!, textLeft)
                                } else if (textLeft - currentLeft < currentRight - textRight) {
                                    // The row overflows more on the start side, so the title
                                    // starts at the start limit.
                                    textRightLimit = AppLogger.measuredRight(titleView!!, currentLeft)
                                    textLeft = currentLeft
                                } else {
                                    // The row overflows more on the end side, so the title is
                                    // pushed left far enough to leave centerWidth before
                                    // rightBarPos for the center view.
                                    textRightLimit = rightBarPos - centerWidth - textLP.rightMargin
                                    textLeft = textRightLimit - titleView!!.measuredWidth
                                }
                                // The title's top comes from the centered stack; its bottom edge
                                // is taken from AppLogger.measuredBottom.
                                val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                                titleView!!.layout(textLeft, textTop, textRightLimit, textBottom)
                                // End of the title including its right margin; it becomes the
                                // limit for the subtitle and later the start of the center view.
                                val textEnd = textRightLimit + textLP.rightMargin

                                // Text subtitle centered layout.
                                val subTop = textBottom + textLP.bottomMargin + subtitleLP.topMargin
                                val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                                // The subtitle is centered on the bar's middle using its width
                                // with margins, then shifted by its left margin.
                                var subLeft = groupCenterMiddle - (subtitleWidth / 2F).toInt() +
                                        subtitleLP.leftMargin
                                var subRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                                val subLeftLimit = leftBarPos + subtitleLP.leftMargin
                                // determine whether the exceeded left and right boundaries
                                if (subLeft < subLeftLimit || subRight > textEnd) {
                                    // If it crosses the start limit or textEnd, it is pinned to
                                    // the side where it overflows more, so it never reaches under
                                    // the center view.
                                    if (subLeft - subLeftLimit < textEnd - subRight) {
                                        subRight = AppLogger.measuredRight(subtitleView!!, subLeftLimit)
                                        subLeft = subLeftLimit
                                    } else {
                                        subRight = textEnd - subtitleLP.rightMargin
                                        subLeft = subRight - subtitleView!!.measuredWidth
                                    }
                                }
                                subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                                // The center view is then placed right after the title block.
                                leftBarPos = textEnd
                            } else if (textWidth >= freeSpace) {
                                // The title alone is at least as wide as the span: it starts at
                                // leftBarPos and its right edge is clipped so that its right
                                // margin still fits before rightBarPos.
                                val textLeft = textLP.leftMargin + leftBarPos
                                val naturalRight = AppLogger.measuredRight(titleView!!, textLeft)
                                val textRight = if (naturalRight + textLP.rightMargin > rightBarPos) {
                                    rightBarPos - textLP.rightMargin
                                } else {
                                    naturalRight
                                }
                                val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                                titleView!!.layout(textLeft, textTop, textRight, textBottom)
                                val subTop = textBottom + textLP.bottomMargin + subtitleLP.topMargin
                                var subLeft: Int
                                var subRight: Int
                                // The subtitle is centered and pinned within the span when it
                                // fits; otherwise it fills the span between its margins.
                                if (subtitleWidth <= freeSpace) {
                                    val subWidthHalf = (subtitleWidth / 2F).toInt()
                                    subLeft = groupCenterMiddle - subWidthHalf
                                    subRight = groupCenterMiddle + subWidthHalf
                                    val subLeftLimit = leftBarPos + subtitleLP.leftMargin
                                    val subRightLimit = rightBarPos - subtitleLP.rightMargin
                                    if (subLeft < subLeftLimit || subRight > subRightLimit) {
                                        if (subLeft - subLeftLimit < subRightLimit - subRight) {
                                            subRight = AppLogger.measuredRight(subtitleView!!, subLeftLimit)
                                            subLeft = subLeftLimit
                                        } else {
                                            subLeft = subRightLimit - subtitleView!!.measuredWidth
                                            subRight = subRightLimit
                                        }
                                    }
                                } else {
                                    subLeft = leftBarPos + subtitleLP.leftMargin
                                    subRight = rightBarPos - subtitleLP.rightMargin
                                }
                                val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                                subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                                // The span is used up, so the later check fails and the center
                                // view is not laid out this pass.
                                leftBarPos = rightBarPos
                            } else {
                                // The title fits but not together with the center view: the title
                                // starts at leftBarPos at its natural width and the center view
                                // follows it, clipped at rightBarPos.
                                val textLeft = textLP.leftMargin + leftBarPos
                                val textRight = AppLogger.measuredRight(titleView!!, textLeft)
                                val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                                titleView!!.layout(textLeft, textTop, textRight, textBottom)
                                val textEnd = textRight + textLP.rightMargin
                                val subTop = textBottom + textLP.bottomMargin + subtitleLP.topMargin
                                val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                                var subLeft = groupCenterMiddle - (subtitleWidth / 2F).toInt() +
                                        subtitleLP.leftMargin
                                var subRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                                val subLeftLimit = leftBarPos + subtitleLP.leftMargin
                                if (subLeft < subLeftLimit || subRight > textEnd) {
                                    if (subLeft - subLeftLimit < textEnd - subRight) {
                                        subRight = AppLogger.measuredRight(subtitleView!!, subLeftLimit)
                                        subLeft = subLeftLimit
                                    } else {
                                        subRight = textEnd - subtitleLP.rightMargin
                                        subLeft = subRight - subtitleView!!.measuredWidth
                                    }
                                }
                                subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                                // The center view starts after the title and its right margin.
                                leftBarPos = textEnd
                            }
                        } else {
                            // Subtitle at least as wide as the title: the subtitle anchors the row
                            // and the title is placed above it, mirroring the branch above.
                            val allWidth = subtitleWidth + centerWidth
                            val freeSpace = rightBarPos - leftBarPos
                            if (allWidth < freeSpace) {
                                val allWidthHalf = (allWidth / 2f).toInt()
                                // Example: subtitle 260 px with margins and center view 100 px
                                // give allWidth 360; on a middle of 540 the row spans 360..720.
                                var subLeft = groupCenterMiddle - allWidthHalf + subtitleLP.leftMargin
                                val subRight = allWidthHalf + groupCenterMiddle - centerViewLP.rightMargin
                                val currentLeft = subtitleLP.leftMargin + leftBarPos
                                val currentRight = rightBarPos - subtitleLP.rightMargin
                                val subRightLimit: Int
                                // determine whether the exceeded left and right boundaries
                                if (subLeft >= currentLeft && subRight <= currentRight) {
                                    subRightLimit = AppLogger.measuredRight(subtitleView!!, subLeft)
                                } else if (subLeft - currentLeft < currentRight - subRight) {
                                    subRightLimit = AppLogger.measuredRight(subtitleView!!, currentLeft)
                                    subLeft = currentLeft
                                } else {
                                    // Overflowing more at the end, the subtitle is pushed left to
                                    // leave centerWidth for the center view before rightBarPos.
                                    subRightLimit = rightBarPos - centerWidth - subtitleLP.rightMargin
                                    subLeft = subRightLimit - subtitleView!!.measuredWidth
                                }
                                // The subtitle is laid out first, the title stands above it.
                                val subBottom = allTopPadding + centerVerticalMiddle - subtitleLP.bottomMargin
                                // The stack bottom sits allTopPadding below the vertical middle;
                                // removing the subtitle's bottom margin and measured height gives
                                // its top.
                                val subTop = subBottom - subtitleView!!.measuredHeight
                                subtitleView!!.layout(subLeft, subTop, subRightLimit, subBottom)
                                val subEnd = subRightLimit + subtitleLP.rightMargin
                                // The title sits above the subtitle, separated by the subtitle's
                                // top margin and the title's bottom margin.
                                val textBottom = subTop - subtitleLP.topMargin - textLP.bottomMargin
                                val titleTop = textBottom - titleView!!.measuredHeight
                                var textLeft = groupCenterMiddle - (textWidth / 2F).toInt() + textLP.leftMargin
                                var textRight = AppLogger.measuredRight(titleView!!, textLeft)
                                val textLeftLimit = leftBarPos + textLP.leftMargin
                                // The title is centered on the bar's middle but kept between the
                                // start limit and subEnd, so it stays over the subtitle and clear
                                // of the center view.
                                if (textLeft < textLeftLimit || textRight > subEnd) {
                                    if (textLeft - textLeftLimit < subEnd - textRight) {
                                        textRight = AppLogger.measuredRight(titleView!!, textLeftLimit)
                                        textLeft = textLeftLimit
                                    } else {
                                        textRight = subEnd - textLP.rightMargin
                                        textLeft = textRight - titleView!!.measuredWidth
                                    }
                                }
                                titleView!!.layout(textLeft, titleTop, textRight, textBottom)
                                // The center view then starts after the subtitle block.
                                leftBarPos = subEnd
                            } else if (subtitleWidth >= freeSpace) {
                                // The subtitle alone fills the span: it starts at leftBarPos, its
                                // right edge clipped so its right margin fits before rightBarPos.
                                val subLeft = subtitleLP.leftMargin + leftBarPos
                                val naturalRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                                val subRight = if (naturalRight + subtitleLP.rightMargin > rightBarPos) {
                                    rightBarPos - subtitleLP.rightMargin
                                } else {
                                    naturalRight
                                }
                                // Vertical placement matches the fitting case: subtitle bottom
                                // anchored below the middle, title stacked above.
                                val subBottom = allTopPadding + centerVerticalMiddle - subtitleLP.bottomMargin
                                val subTop = subBottom - subtitleView!!.measuredHeight
                                subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                                val textBottom = subTop - subtitleLP.topMargin - textLP.bottomMargin
                                val titleTop = textBottom - titleView!!.measuredHeight
                                var textLeft: Int
                                var textRight: Int
                                // The title is centered and pinned to the span when it fits;
                                // otherwise it fills the span between its margins.
                                if (textWidth <= freeSpace) {
                                    val textWidthHalf = (textWidth / 2F).toInt()
                                    textLeft = groupCenterMiddle - textWidthHalf
                                    textRight = groupCenterMiddle + textWidthHalf
                                    val textLeftLimit = leftBarPos + textLP.leftMargin
                                    val textRightLimit = rightBarPos - textLP.rightMargin
                                    if (textLeft < textLeftLimit || textRight > textRightLimit) {
                                        if (textLeft - textLeftLimit < textRightLimit - textRight) {
                                            textRight = AppLogger.measuredRight(titleView!!, textLeftLimit)
                                            textLeft = textLeftLimit
                                        } else {
                                            textLeft = textRightLimit - titleView!!.measuredWidth
                                            textRight = textRightLimit
                                        }
                                    }
                                } else {
                                    textLeft = leftBarPos + textLP.leftMargin
                                    textRight = rightBarPos - textLP.rightMargin
                                }
                                titleView!!.layout(textLeft, titleTop, textRight, textBottom)
                                // The span is used up, so the center view is not laid out this
                                // pass.
                                leftBarPos = rightBarPos
                            } else {
                                // The subtitle fits but not with the center view: it starts at
                                // leftBarPos at natural width, the title is centered above and
                                // kept inside subEnd, and the center view follows.
                                val subLeft = subtitleLP.leftMargin + leftBarPos
                                val subRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                                val subBottom = allTopPadding + centerVerticalMiddle - subtitleLP.bottomMargin
                                val subTop = subBottom - subtitleView!!.measuredHeight
                                subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                                val subEnd = subRight + subtitleLP.rightMargin
                                val textBottom = subTop - subtitleLP.topMargin - textLP.bottomMargin
                                val titleTop = textBottom - titleView!!.measuredHeight
                                var textLeft = groupCenterMiddle - (textWidth / 2F).toInt() + textLP.leftMargin
                                var textRight = AppLogger.measuredRight(titleView!!, textLeft)
                                val textLeftLimit = leftBarPos + textLP.leftMargin
                                if (textLeft < textLeftLimit || textRight > subEnd) {
                                    if (textLeft - textLeftLimit < subEnd - textRight) {
                                        textRight = AppLogger.measuredRight(titleView!!, textLeftLimit)
                                        textLeft = textLeftLimit
                                    } else {
                                        textRight = subEnd - textLP.rightMargin
                                        textLeft = textRight - titleView!!.measuredWidth
                                    }
                                }
                                titleView!!.layout(textLeft, titleTop, textRight, textBottom)
                                leftBarPos = subEnd
                            }
                        }
                    } else if (hasTitleText) {
                        // Only the title and the center view: same three cases as with the title
                        // anchoring the stack, but with the title alone centered vertically.
                        val textLP = titleView!!.layoutParams as TitleBarLayoutParams
                        val textWidth = titleView!!.measuredWidth +
                                textLP.leftMargin + textLP.rightMargin
                        // Vertical center of the title: half its height with margins, measured
                        // with AppLogger.measuredBottom from the top margin, taken off the middle
                        // and shifted by the top margin.
                        val textTop = centerVerticalMiddle -
                                ((AppLogger.measuredBottom(titleView!!, textLP.topMargin) +
                                        textLP.bottomMargin) / 2F).toInt() + textLP.topMargin
                        val allWidth = textWidth + centerWidth
                        val freeSpace = rightBarPos - leftBarPos
                        // Example: a 300 px title and a 100 px center view on a 540 middle give a
                        // row of 340..740; if that stays inside the limits, the title keeps 340 as
                        // its left edge.
                        if (allWidth < freeSpace) {
                            val allWidthHalf = (allWidth / 2f).toInt()
                            var textLeft = groupCenterMiddle - allWidthHalf + textLP.leftMargin
                            val textRight = groupCenterMiddle + allWidthHalf - centerViewLP.rightMargin
                            val currentLeft = leftBarPos + textLP.leftMargin
                            val currentRight = rightBarPos - textLP.rightMargin
                            val textRightLimit: Int
                            // determine whether the exceeded left and right boundaries
                            if (textLeft >= currentLeft && textRight <= currentRight) {
                                textRightLimit = AppLogger.measuredRight(titleView!!, textLeft)
                            } else if (textLeft - currentLeft < currentRight - textRight) {
                                textRightLimit = AppLogger.measuredRight(titleView!!, currentLeft)
                                textLeft = currentLeft
                            } else {
                                textRightLimit = rightBarPos - centerWidth - textLP.rightMargin
                                textLeft = textRightLimit - titleView!!.measuredWidth
                            }
                            val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                            titleView!!.layout(textLeft, textTop, textRightLimit, textBottom)
                            leftBarPos = textRightLimit + textLP.rightMargin
                        } else if (textWidth >= freeSpace) {
                            // The title alone fills the span, so its right edge is clipped so its
                            // right margin still fits before rightBarPos.
                            val textLeft = textLP.leftMargin + leftBarPos
                            val naturalRight = AppLogger.measuredRight(titleView!!, textLeft)
                            val textRight = if (naturalRight + textLP.rightMargin > rightBarPos) {
                                rightBarPos - textLP.rightMargin
                            } else {
                                naturalRight
                            }
                            val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                            titleView!!.layout(textLeft, textTop, textRight, textBottom)
                        } else {
                            // The title fits but the row does not: the title takes its natural
                            // width from leftBarPos and the center view gets the rest.
                            val textLeft = leftBarPos + textLP.leftMargin
                            val textRight = AppLogger.measuredRight(titleView!!, textLeft)
                            val textBottom = AppLogger.measuredBottom(titleView!!, textTop)
                            titleView!!.layout(textLeft, textTop, textRight, textBottom)
                            leftBarPos = textRight + textLP.rightMargin
                        }
                    } else {
                        // Only the subtitle and the center view: same three cases as for the title
                        // alone.
                        val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                        val subtitleWidth = subtitleView!!.measuredWidth +
                                subtitleLP.leftMargin + subtitleLP.rightMargin
                        // Vertical center of the subtitle, computed the same way as the lone
                        // title.
                        val subTop = centerVerticalMiddle -
                                ((AppLogger.measuredBottom(subtitleView!!, subtitleLP.topMargin) +
                                        subtitleLP.bottomMargin) / 2F).toInt() + subtitleLP.topMargin
                        val allWidth = subtitleWidth + centerWidth
                        val freeSpace = rightBarPos - leftBarPos
                        // The subtitle and center view fit together: the row is centered, then
                        // pinned to a limit on overflow.
                        if (allWidth < freeSpace) {
                            val allWidthHalf = (allWidth / 2f).toInt()
                            var subLeft = groupCenterMiddle - allWidthHalf + subtitleLP.leftMargin
                            val subRight = groupCenterMiddle + allWidthHalf - centerViewLP.rightMargin
                            val currentLeft = leftBarPos + subtitleLP.leftMargin
                            val currentRight = rightBarPos - subtitleLP.rightMargin
                            val subRightLimit: Int
                            // determine whether the exceeded left and right boundaries
                            if (subLeft >= currentLeft && subRight <= currentRight) {
                                subRightLimit = AppLogger.measuredRight(subtitleView!!, subLeft)
                            } else if (subLeft - currentLeft < currentRight - subRight) {
                                subRightLimit = AppLogger.measuredRight(subtitleView!!, currentLeft)
                                subLeft = currentLeft
                            } else {
                                subRightLimit = rightBarPos - centerWidth - subtitleLP.rightMargin
                                subLeft = subRightLimit - subtitleView!!.measuredWidth
                            }
                            val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                            subtitleView!!.layout(subLeft, subTop, subRightLimit, subBottom)
                            leftBarPos = subRightLimit + subtitleLP.rightMargin
                        } else if (subtitleWidth >= freeSpace) {
                            // The subtitle alone fills the span; its right edge is clipped to
                            // leave room for its right margin.
                            val subLeft = subtitleLP.leftMargin + leftBarPos
                            val naturalRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                            val subRight = if (naturalRight + subtitleLP.rightMargin > rightBarPos) {
                                rightBarPos - subtitleLP.rightMargin
                            } else {
                                naturalRight
                            }
                            val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                            subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                        } else {
                            // The subtitle fits but the row does not: natural width from
                            // leftBarPos, center view after it.
                            val subLeft = leftBarPos + subtitleLP.leftMargin
                            val subRight = AppLogger.measuredRight(subtitleView!!, subLeft)
                            val subBottom = AppLogger.measuredBottom(subtitleView!!, subTop)
                            subtitleView!!.layout(subLeft, subTop, subRight, subBottom)
                            leftBarPos = subRight + subtitleLP.rightMargin
                        }
                    }

                    // The center view follows the texts.
                    if (leftBarPos < rightBarPos) {
                        // The center view starts after the text block and its own left margin,
                        // centered vertically on the middle, with its right edge clipped to leave
                        // its right margin before rightBarPos.
                        val centerLeft = leftBarPos + centerViewLP.leftMargin
                        val centerTop = centerVerticalMiddle - ((centerView!!.measuredHeight +
                                centerViewLP.topMargin + centerViewLP.bottomMargin) / 2F).toInt()
                        val naturalRight = centerView!!.measuredWidth + centerLeft
                        val centerRight = if (naturalRight + centerViewLP.rightMargin > rightBarPos) {
                            rightBarPos - centerViewLP.rightMargin
                        } else {
                            naturalRight
                        }
                        val centerBottom = centerView!!.measuredHeight + centerTop
                        centerView!!.layout(centerLeft, centerTop, centerRight, centerBottom)
                    }
                    // Ends the centered path; the start-packed path below is for centerAlign false
                    // only.
                    return
                }

                // Start-packed path: texts are placed from leftBarPos, and the center view is
                // centered in whole bar but kept to the space after the texts.
                val hasTitleText: Boolean = (titleView != null) && (titleView!!.visibility != GONE)
                val hasSubText: Boolean = (subtitleView != null) && (subtitleView!!.visibility != GONE)
                // Both texts are stacked from leftBarPos, each clipped at rightBarPos, and the
                // stack is centered vertically using the same allTopPadding as the centered path.
                if (hasTitleText && hasSubText) {
                    val textLP = titleView!!.layoutParams as TitleBarLayoutParams
                    val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                    val textHeight = AppLogger.measuredBottom(
                        titleView!!,
                        textLP.topMargin
                    ) + textLP.bottomMargin + subtitleLP.topMargin
                    val allTopPadding = ((AppLogger.measuredBottom(
                        subtitleView!!,
                        textHeight
                    ) + subtitleLP.bottomMargin) / 2F).toInt()
                    val textLeft = textLP.leftMargin + leftBarPos
                    val textTopPadding = centerVerticalMiddle - allTopPadding + textLP.topMargin
                    // The right edge comes from AppLogger.measuredRight and is clipped so the
                    // right margin still fits before rightBarPos.
                    var textRightLimit = AppLogger.measuredRight(titleView!!, textLeft)

                    if (textRightLimit + textLP.rightMargin > rightBarPos) {
                        textRightLimit = rightBarPos - textLP.rightMargin
                    }
                    val textEnd = textLP.rightMargin + textRightLimit
                    val textBottomPadding = AppLogger.measuredBottom(
                        titleView!!,
                        textTopPadding
                    )
                    // 布局 Text
                    titleView!!.layout(textLeft, textTopPadding, textRightLimit, textBottomPadding)

                    // The subtitle shares the title's start, offset only by its own left margin.
                    val subLeft = leftBarPos + subtitleLP.leftMargin

                    val subTopPadding = textBottomPadding + textLP.bottomMargin +
                            subtitleLP.topMargin

                    // Example: if the title ends at 400 and the subtitle at 350 with no margins,
                    // leftBarPos becomes 400, the wider text's end.
                    var subRightLimit = AppLogger.measuredRight(subtitleView!!, subLeft)
                    if (subRightLimit + subtitleLP.rightMargin > rightBarPos) {
                        subRightLimit = rightBarPos - subtitleLP.rightMargin
                    }
                    // 找到较大的布局宽度增量，记录为下次不被遮挡的布局位置。
                    leftBarPos = max(
                        textEnd,
                        subRightLimit + subtitleLP.rightMargin
                    )
                    val subBottomPadding = AppLogger.measuredBottom(
                        subtitleView!!,
                        subTopPadding
                    )
                    subtitleView!!.layout(
                        subLeft, subTopPadding, subRightLimit,
                        subBottomPadding
                    )
                } else {
                    // Single text in the start-packed path: it is centered vertically, starts at
                    // leftBarPos and is clipped at rightBarPos.
                    if (hasTitleText) {
                        val textLP = titleView!!.layoutParams as TitleBarLayoutParams

                        val textHeightHalf =
                            ((AppLogger.measuredBottom(titleView!!, textLP.topMargin) +
                                    textLP.bottomMargin) / 2f).toInt()

                        val textLeft = leftBarPos + textLP.leftMargin
                        val textTopPadding = centerVerticalMiddle - textHeightHalf +
                                textLP.topMargin
                        var textRightLimit = AppLogger.measuredRight(titleView!!, textLeft)
                        if (textRightLimit + textLP.rightMargin > rightBarPos) {
                            textRightLimit = rightBarPos - textLP.rightMargin
                        }
                        // The center view may only start after the title and its right margin.
                        leftBarPos = textRightLimit + textLP.rightMargin
                        val textBottomPadding = AppLogger.measuredBottom(titleView!!, textTopPadding)

                        titleView!!.layout(
                            textLeft, textTopPadding,
                            textRightLimit, textBottomPadding
                        )
                    } else if (hasSubText) {
                        val subtitleLP = subtitleView!!.layoutParams as TitleBarLayoutParams
                        val subtitleHeightHalf = ((
                                AppLogger.measuredBottom(
                                    subtitleView!!,
                                    subtitleLP.topMargin
                                ) +
                                        subtitleLP.bottomMargin) / 2f).toInt()

                        // The subtitle follows the same rule as a lone title: start at leftBarPos,
                        // vertical center on the middle.
                        val subLeft = leftBarPos +
                                subtitleLP.leftMargin

                        val subTopPadding = centerVerticalMiddle - subtitleHeightHalf +
                                subtitleLP.topMargin

                        var subRightLimit = AppLogger.measuredRight(subtitleView!!, subLeft)
                        if (subRightLimit + subtitleLP.rightMargin > rightBarPos) {
                            subRightLimit = rightBarPos - subtitleLP.rightMargin
                        }

                        // The center view may only start after the subtitle and its right margin.
                        leftBarPos = subRightLimit + subtitleLP.rightMargin

                        val subBottomPadding = AppLogger.measuredBottom(subtitleView!!, subTopPadding)

                        subtitleView!!.layout(
                            subLeft, subTopPadding,
                            subRightLimit, subBottomPadding
                        )
                    }
                }

                // The center view is placed only if it is visible and the texts left some span
                // open.
                if (this.centerView != null
                    && this.centerView!!.visibility != GONE
                    && leftBarPos < rightBarPos) {
                    // 子部件的布局参数。
                    val layoutParams =
                        centerView!!.layoutParams as TitleBarLayoutParams

                    // Half of the padded width; adding paddingLeft gives the bar's center, which
                    // the center view is aimed at.
                    val groupCenterHalf =
                        ((measuredWidth - paddingLeft - paddingRight) / 2f).toInt()

                    // 子部件测量宽度、高度。
                    val childWidth = centerView!!.measuredWidth +
                            layoutParams.leftMargin +
                            layoutParams.rightMargin

                    // Half the width used for centering is taken from the child's width with
                    // margins, capped at the free span, so a wide view still aims at the bar's
                    // center.
                    val freeSpace = rightBarPos - leftBarPos

                    // 子部件宽度和高度的一半值。
                    val middleOfCenterWidth = ((if (childWidth > freeSpace) {
                        freeSpace
                    } else {
                        childWidth
                    }) / 2f).toInt()

                    val middleOfCenterHeight = ((centerView!!.measuredHeight +
                            layoutParams.topMargin +
                            layoutParams.bottomMargin) / 2f).toInt()

                    // 绑定布局坐标值。计算子部件左坐标位 = 组的中心位 - 子部件的一半宽。
                    var centerLeft = groupCenterHalf + paddingLeft - middleOfCenterWidth

                    // Centered vertically on the same middle as the side views, shifted down by
                    // its top margin.
                    val centerTop = centerVerticalMiddle - middleOfCenterHeight +
                            layoutParams.topMargin

                    // The right edge uses the full measured width, so a view wider than the span
                    // will overflow and be pinned below.
                    var centerRight = centerView!!.measuredWidth + centerLeft

                    // 判断是否超出左右边界。
                    val startLimit = leftBarPos +
                            layoutParams.leftMargin
                    val endLimit = rightBarPos -
                            layoutParams.rightMargin

                    // Example: bar 1080 with no padding, leftBarPos 400, rightBarPos 900 and a 300
                    // px view give 390..690; 390 is before the 400 start limit, so startDelta -10
                    // and endDelta 210 move it to 400..700.
                    if (centerLeft < startLimit
                        || centerRight > endLimit) {
                        val startDelta = centerLeft - startLimit
                        val endDelta = endLimit - centerRight
                        // Pinned to the side it overflows more, at full measured width.
                        if (startDelta < endDelta) {
                            centerRight = centerView!!.measuredWidth + startLimit
                            centerLeft = startLimit
                        } else {
                            centerLeft = endLimit - centerView!!.measuredWidth
                            centerRight = endLimit
                        }
                    }
                    val centerBottom = centerView!!.measuredHeight + centerTop
                    centerView!!.layout(centerLeft, centerTop, centerRight, centerBottom)
                    // Nothing is left to lay out after the center view.
                    return
                }
            }
        }
    }

    /**
     * Width is spent child by child (left views, right views, text stack, center view), each
     * offered what the earlier ones left; the height is the tallest of the side views, the text
     * stack and the center view, plus vertical padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use the fixed height when the parent does not give an exact one.
        var newHeightMeasureSpec = heightMeasureSpec
        // An EXACTLY spec from the parent always wins; only otherwise can fixedHeight replace it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            val effectiveMode = MeasureSpec.EXACTLY
            // With no fixed height (fixedHeight -1 or 0) the parent's spec is kept and the bar
            // wraps its content.
            if (fixedHeight > 0) {
                // Example: paddingTop 60 from the status bar, fixedHeight 96 and paddingBottom 0
                // give EXACTLY 156, so the content stays 96 px tall below the inset.
                newHeightMeasureSpec = paddingTop + fixedHeight
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    newHeightMeasureSpec + paddingBottom,
                    effectiveMode
                )
            }
        }

        // Side views are measured one after another from left to right.
        var usedWidth = 0
        // Tallest side view including margins; it competes with the text stack and center view for
        // the final height.
        var maxHeight = 0
        // Collects each child's too-small flags so resolveSizeAndState can report them for the
        // bar.
        var childState = 0
        // Left views are measured first, so back buttons get the first claim on the width.
        for (child in leftViews) {
            if (child.visibility != GONE) {
                // usedWidth grows with each child, so each later child is offered less.
                val size = measureChild(child, widthMeasureSpec, usedWidth, newHeightMeasureSpec)
                usedWidth += size[0]
                maxHeight = max(maxHeight, size[1])
                childState = combineMeasuredStates(childState, child.measuredState)
            }
        }
        // Right views are measured from the width the left views left, in list order.
        for (child in rightViews) {
            if (child.visibility != GONE) {
                val size = measureChild(child, widthMeasureSpec, usedWidth, newHeightMeasureSpec)
                usedWidth += size[0]
                maxHeight = max(maxHeight, size[1])
                childState = combineMeasuredStates(childState, child.measuredState)
            }
        }

        // Title and subtitle are stacked: the wider one counts, the heights add up.
        var textWidth: Int
        var textHeight: Int
        // Title and subtitle are measured against the same usedWidth because they are stacked, not
        // side by side.
        if (titleView != null && titleView!!.visibility != GONE) {
            val size = measureChild(titleView!!, widthMeasureSpec, usedWidth, newHeightMeasureSpec)
            textWidth = size[0]
            textHeight = size[1]
            childState = combineMeasuredStates(childState, titleView!!.measuredState)
        } else {
            textHeight = 0
            textWidth = 0
        }
        // The wider of the two texts sets the stack width, and the heights add because the
        // subtitle sits below the title.
        if (subtitleView != null && subtitleView!!.visibility != GONE) {
            val size = measureChild(subtitleView!!, widthMeasureSpec, usedWidth, newHeightMeasureSpec)
            textWidth = max(textWidth, size[0])
            textHeight += size[1]
            childState = combineMeasuredStates(childState, subtitleView!!.measuredState)
        }

        // Text width is added once, so the center view is offered only what remains after side
        // views and texts.
        var totalWidth = usedWidth + textWidth
        var totalHeight = max(maxHeight, textHeight)
        // The center view's width is added to the total and its height competes for the maximum;
        // its measured state is not folded into childState.
        if (centerView != null && centerView!!.visibility != GONE) {
            val size = measureChild(centerView!!, widthMeasureSpec, totalWidth, newHeightMeasureSpec)
            totalWidth += size[0]
            totalHeight = max(totalHeight, size[1])
        }

        // Padding includes any status bar inset applied as top padding, so the bar grows by that
        // amount.
        val widthWithPadding = paddingLeft + paddingRight + totalWidth
        val heightWithPadding = paddingTop + paddingBottom + totalHeight
        // resolveSizeAndState caps the size at an AT_MOST spec, returns the spec size for EXACTLY,
        // and carries the children's too-small state into the result.
        setMeasuredDimension(
            resolveSizeAndState(
                max(widthWithPadding, suggestedMinimumWidth),
                widthMeasureSpec,
                childState and MEASURED_STATE_MASK
            ),
            resolveSizeAndState(
                max(heightWithPadding, suggestedMinimumHeight),
                newHeightMeasureSpec,
                childState shl MEASURED_HEIGHT_STATE_SHIFT
            )
        )
    }

    /**
     * 标题中心视图，目前只支持一个 View.
     * At this point, there is only support of a View.
     *
     * @param centerView （单个View）widget.
     */
    fun setCenterView(centerView: View?) {
        // Objects.equals means setting the current view again does nothing; a different view, or
        // null, replaces it.
        if (!Objects.equals(this.centerView, centerView)) {
            if (this.centerView != null) {
                // The old view is detached before the field is overwritten, so only one center
                // view is ever a child.
                removeView(this.centerView)
            }
            this.centerView = centerView
            if (centerView != null) {
                val lp = centerView.layoutParams
                // Existing TitleBarLayoutParams are reused, other params are converted with the
                // TitleBarLayoutParams constructor, and missing params become WRAP_CONTENT.
                val newLP: TitleBarLayoutParams = when {
                    lp is TitleBarLayoutParams -> {
                        lp
                    }
                    lp != null -> {
                        TitleBarLayoutParams(lp)
                    }
                    else -> {
                        TitleBarLayoutParams(-2, -2)
                    }
                }
                // Added through super.addView because this class's addView throws; a view that
                // already has another parent is rejected by ViewGroup with an exception.
                super.addView(centerView, -1, newLP)
            }
        }
    }

    /**
     * Turns the status bar padding on or off.
     *
     * @param immersion whether the bar is padded below the status bar.
     */
    fun setImmersion(immersion: Boolean) {
        // Repeating the current value does nothing, so insets are not requested again.
        if (immersion == this.immersion) {
            return
        }
        // Stored before the padding work, since setStatusHeight reads this flag when insets
        // arrive.
        this.immersion = immersion
        // 开启 immersion，view 当前没有 padding 信息，并且已经 attached。
        if (immersion) {
            // If the view is not yet attached, onAttachedToWindow makes the same inset request
            // later.
            if (paddingTop == 0 && this.immersion) {
                if (isAttachedToWindow) {
                    requestApplyInsets()
                }
            }
        } else {
            // Turning immersion off clears all four paddings, not just the top one.
            if (paddingTop != 0) {
                setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Replaces any previous listener; null stops back presses from being forwarded.
     */
    fun setOnBackListener(backListener: BackListener?) {
        this.backListener = backListener
    }

    /**
     * Creates the subtitle if needed, so setting a color alone adds the subtitle view even without
     * text.
     */
    fun setSubtitleColor(color: Int) {
        getSubtitleView().setTextColor(color)
    }

    /**
     * Takes SP, unlike the attribute sizes, which are stored as pixels; this also creates the
     * subtitle if needed.
     */
    fun setSubtitleSize(sizeInSp: Float) {
        getSubtitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp)
    }

    fun setTitleColor(color: Int) {
        getTitleView().setTextColor(color)
    }

    /**
     * Takes SP and creates the title if needed, so the title's text size changes without touching
     * titleTextSize.
     */
    fun setTitleSize(sizeInSp: Float) {
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp)
    }

    /**
     * Converts params of any other type, which the base ViewGroup does when checkLayoutParams
     * rejects the params a child arrives with.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return TitleBarLayoutParams(p)
    }
}
