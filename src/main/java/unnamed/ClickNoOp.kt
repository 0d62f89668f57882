package unnamed

import android.view.View

/** Takes a click and does nothing, so it does not reach the views below (the mine tab's Pro banner). */
object ClickNoOp : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
