package com.at.welnonix.mine

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.Shadows.shadowOf
import unnamed.CaptchaDialog

/** What the account tests do as the user: wait for the screens, and slide the captcha's tile. */
object CaptchaSteps {
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A puzzle is on the dialog, laid out, and no answer is being checked. */
    fun puzzleShown(dialog: CaptchaDialog?, other: String? = null): Boolean {
        val view = dialog?.slideView ?: return false
        return view.captchaId != null && view.captchaId != other && view.tileMaxOffset > 0 && !dialog.verifying
    }

    /** Slides the captcha dialog's slider so that the tile lands at [imageX] of the puzzle's picture, and lets go. */
    fun slide(dialog: CaptchaDialog, imageX: Int) {
        val view = dialog.slideView!!
        // the tile travels tileMaxOffset while the slider travels the track less its own width
        val offset = imageX * view.horizontalScale * (view.trackLayout.width - view.slider.width) / view.tileMaxOffset
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 20f + offset / 2,
                MotionEvent.ACTION_MOVE to 20f + offset, MotionEvent.ACTION_UP to 20f + offset)) {
            view.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, x, 20f, 0))
        }
    }
}
