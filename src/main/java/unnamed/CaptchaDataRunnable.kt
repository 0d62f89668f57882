package unnamed

import com.altemex.widget.captcha.SlideCaptchaView

/**
 * Posted by SlideCaptchaView.setCaptchaData once the views have their sizes (mode 0): sizes the
 * image area to the picture, scales the tile to the picture's scale, puts it at the puzzle's row
 * and lets it travel across the whole picture, then puts the slider back at the start.
 */
class CaptchaDataRunnable(
    private val view: SlideCaptchaView,
    private val captcha: CaptchaInfo,
    private val mode: Int,
) : Runnable {
    override fun run() {
        val view = this.view
        view.adjustImageAreaHeight()
        val background = view.backgroundBitmap
        val tile = view.tileBitmap
        val width = view.backgroundImage.width
        if (mode != 0 || background == null || tile == null || width <= 0 || background.width <= 0) {
            view.resetSlider()
            return
        }
        view.horizontalScale = width.toFloat() / background.width
        view.verticalScale = view.horizontalScale
        val params = view.tileImage.layoutParams
        params.width = (tile.width * view.horizontalScale).toInt()
        params.height = (tile.height * view.verticalScale).toInt()
        view.tileImage.layoutParams = params
        view.tileImage.translationY = captcha.tileY * view.verticalScale
        view.tileMaxOffset = (width - params.width).toFloat().coerceAtLeast(0f)
        view.trackWidth = view.trackLayout.width.toFloat()
        view.sliderWidth = view.slider.width.toFloat()
        view.resetSlider()
    }
}
