/*
 * Builds its whole layout in code as it is made, with no layout file: a centred spinner above the
 * message.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A modal progress dialog with a message, shown while a request runs. */
class LoadingDialog(context: Context, message: String) : Dialog(context) {
    init {
        // Neither the back key nor a tap outside can close it, so the caller must dismiss it.
        setCancelable(false)
        val density = context.resources.displayMetrics.density
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // 24 dp as pixels: at density 2.0 each side gets 48 px.
            val pad = (24 * density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = message })
        })
    }
}
