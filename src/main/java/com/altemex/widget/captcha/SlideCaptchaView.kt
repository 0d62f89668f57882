/*
 * Provides a slide-captcha widget that inflates a background image, an optional tile image, a
 * track with a slider, a hint and a loading bar, and hands touches on the track to a
 * SliderTouchListener. setCaptchaData decodes the image bytes, picks puzzle mode when tile bytes
 * are present, and posts the work that needs measured sizes. onSliderMoved moves the slider, and
 * in puzzle mode moves the tile in proportion. reportAnswer turns the resulting position into an
 * answer string and passes it, with captchaId, to onAnswerChanged. The decoded bitmaps belong to
 * this view and are recycled when new data arrives and on detach.
 */
package com.altemex.widget.captcha

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.at.arknetprod2.R
import unnamed.CaptchaDataRunnable
import unnamed.CaptchaInfo
import unnamed.CaptchaStateListener
import unnamed.SliderTouchListener

/**
 * 滑块验证码视图：拖动滑块完成验证，带拼图块时拼图块随滑块移动。
 */
class SlideCaptchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField val backgroundImage: ImageView
    @JvmField val tileImage: ImageView
    val imageArea: FrameLayout
    val trackLayout: FrameLayout
    val slider: View
    private val hintView: TextView
    private val loadingBar: ProgressBar

    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * This is the tile's travel at full slider progress; onSliderMoved scales it by the progress.
     */
    var tileMaxOffset = 0f
    var verifying = false
    private var pendingIndex = -1
    /**
     * The touch fields are public for the touch listener; trackWidth and sliderWidth also feed
     * sliderPosition.
     */
    var startX = 0f
    var lastX = 0f
    var trackWidth = 0f
    var sliderWidth = 0f
    /**
     * -1 matches no real state, so the first hint is always applied; setSliderHint uses -2 for the
     * same effect.
     */
    private var hintState = -1

    var onAnswerChanged: ((id: String, answer: String) -> Unit)? = null
    @JvmField var captchaId: String? = null
    var hasTile = false
    var tileY = 0
    var backgroundBitmap: Bitmap? = null
    var tileBitmap: Bitmap? = null
    /**
     * Tile offsets are divided by horizontalScale to turn view pixels back into source-image
     * pixels for the answer.
     */
    var horizontalScale = 1f
    var verticalScale = 1f

    @JvmField var answer: String? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_slide_captcha, this)

        backgroundImage = requireViewById(R.id.iv_background)
        tileImage = requireViewById(R.id.iv_tile)
        imageArea = requireViewById(R.id.fl_image_area)
        trackLayout = requireViewById(R.id.layout_track)
        slider = requireViewById(R.id.v_slider)
        hintView = requireViewById(R.id.tv_slider_hint)
        loadingBar = requireViewById(R.id.progress_loading)

        trackLayout.setOnTouchListener(SliderTouchListener(this@SlideCaptchaView))
    }

    fun adjustImageAreaHeight() {
        val bg = backgroundBitmap ?: return
        val width = backgroundImage.width
        if (width <= 0 || bg.width <= 0) return

        // The area takes the bitmap's aspect ratio at the view's width: a 300x150 bitmap shown 900
        // px wide needs a height of 450.
        val ratio = bg.height.toFloat() * width.toFloat() / bg.width
        val params = imageArea.layoutParams
        if (params.height != ratio.toInt()) {
            params.height = ratio.toInt()
            imageArea.layoutParams = params
        }
    }

    fun onSliderMoved(offset: Float, maxOffset: Float) {
        slider.translationX = offset
        // At offset 150 of a 600 max, progress is 0.25, so the tile moves a quarter of
        // tileMaxOffset. The slider itself is not clamped, but the tile stops at full travel.
        val progress = when {
            maxOffset > 0f -> {
                offset / maxOffset
            }
            else -> {
                0f
            }
        }
        if (hasTile) {
            tileImage.translationX = tileMaxOffset * progress.coerceAtMost(1f)
        }
        // Past 5% progress the hint switches to the release prompt.
        if (progress > 0.05f) {
            setHintState(1, "松开完成验证")
        } else {
            val tip = if (hasTile) "向右拖动滑块完成拼图" else "向右拖动滑块完成验证"
            setHintState(0, tip)
        }
    }

    fun recycleBitmaps() {
        // The image views are cleared before recycling so they never draw a recycled bitmap.
        backgroundImage.setImageDrawable(null)
        tileImage.setImageDrawable(null)
        backgroundBitmap?.recycle()
        tileBitmap?.recycle()
        backgroundBitmap = null
        tileBitmap = null
    }

    fun reportAnswer() {
        // Without a captchaId there is nothing to report, and answer is left unchanged.
        val id = captchaId ?: return
        // 拼图模式：换算回原图比例的横坐标加拼图块纵坐标；否则为滑块位置比例
        val result = if (hasTile) {
            ((tileImage.translationX / horizontalScale).toInt().toString() + "," + tileY)
        } else {
            sliderPosition.toString()
        }
        answer = result
        onAnswerChanged?.invoke(id, result)
    }

    fun setHardwareLayer(enabled: Boolean) {
        val layerType = if (enabled) LAYER_TYPE_HARDWARE else LAYER_TYPE_NONE
        slider.setLayerType(layerType, null)
        if (hasTile) {
            tileImage.setLayerType(layerType, null)
        }
    }

    fun resetSlider() {
        slider.animate().cancel()
        slider.translationX = 0f
        if (hasTile) {
            tileImage.translationX = 0f
        }
        val hint = if (hasTile) "向右拖动滑块完成拼图" else "向右拖动滑块完成验证"
        setHintState(0, hint)
    }

    val sliderPosition: Float
        get() {
            // The travel is kept at least 1 to avoid dividing by zero. With a track of 800, a
            // slider of 200 and a translation of 300, the result is 0.5.
            val maxOffset = (trackWidth - sliderWidth).coerceAtLeast(1f)
            return if (trackWidth > 0) slider.translationX / maxOffset else 0f
        }

    private fun setHintState(state: Int, text: String) {
        // An unchanged state and text skip the assignment, since onSliderMoved calls this on every
        // move.
        if (state == hintState && hintView.text == text) return
        hintState = state
        hintView.text = text
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingBar.visibility = if (visible) VISIBLE else GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The layers are dropped and the bitmaps released so a detached view holds no image
        // memory.
        setHardwareLayer(false)
        recycleBitmaps()
    }

    fun setCaptchaData(captchaData: CaptchaInfo) {
        // The previous bitmaps are released before new ones are decoded, and the stale answer is
        // cleared.
        recycleBitmaps()
        setLoadingVisible(false)
        captchaId = captchaData.captchaId
        answer = null
        val tileBytes = captchaData.tileImage
        hasTile = tileBytes != null && tileBytes.isNotEmpty()
        tileY = captchaData.tileY
        backgroundBitmap = BitmapFactory.decodeByteArray(captchaData.image, 0, captchaData.image.size)
        backgroundImage.setImageBitmap(backgroundBitmap)

        if (hasTile) {
            tileImage.visibility = VISIBLE
            captchaData.tileImage?.let { tileBytes ->
                tileBitmap = BitmapFactory.decodeByteArray(tileBytes, 0, tileBytes.size)
            }
            tileImage.setImageBitmap(tileBitmap)
            setHintState(0, "向右拖动滑块完成拼图")
            // Puzzle mode hands the same data to a CaptchaDataRunnable, posted so it runs after
            // layout.
            post(CaptchaDataRunnable(this@SlideCaptchaView, captchaData, 0))
            return
        }

        tileImage.visibility = GONE
        setHintState(0, "向右拖动滑块完成验证")
        // Posting defers the height fit and slider reset until the views have been measured,
        // because adjustImageAreaHeight returns early while the width is 0.
        post {
            adjustImageAreaHeight()
            resetSlider()
        }
    }

    fun setCaptchaStateListener(listener: CaptchaStateListener) = Unit

    fun setLoadingDrawable(drawable: Drawable?) {
        drawable?.let {
            loadingBar.indeterminateDrawable = it
        }
    }

    fun setOnCaptchaClickListener(listener: () -> Unit) = Unit

    fun setOnRefreshListener(listener: () -> Unit) = Unit

    fun setSliderHint(hint: String) {
        // State -2 differs from states 0 and 1, so the next onSliderMoved or resetSlider replaces
        // this custom hint.
        setHintState(-2, hint)
    }

}
