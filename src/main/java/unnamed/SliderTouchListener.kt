package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.altemex.widget.captcha.SlideCaptchaView

/**
 * Drags the captcha slider along its track: the slider (and the tile with it) follows the finger
 * from where it went down, within the track; a drag past the touch slop reports the answer on
 * release, a tap or a cancel puts the slider back.
 */
class SliderTouchListener(private val view: SlideCaptchaView) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = this.view
        // a drag waiting for the server's verdict is not started again
        if (view.verifying || !view.isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.trackWidth = view.trackLayout.width.toFloat()
                view.sliderWidth = view.slider.width.toFloat()
                view.startX = event.x - view.slider.translationX
                view.lastX = event.x
                view.setHardwareLayer(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val maxOffset = (view.trackWidth - view.sliderWidth).coerceAtLeast(0f)
                view.lastX = event.x
                view.onSliderMoved((event.x - view.startX).coerceIn(0f, maxOffset), maxOffset)
            }
            MotionEvent.ACTION_UP -> {
                view.setHardwareLayer(false)
                if (view.slider.translationX > view.touchSlop) {
                    view.reportAnswer()
                } else {
                    view.resetSlider()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                view.setHardwareLayer(false)
                view.resetSlider()
            }
        }
        return true
    }
}
