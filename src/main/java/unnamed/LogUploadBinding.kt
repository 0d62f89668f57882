package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.at.welnonix.update.widget.NumberProgressBar

/** Binding of dialog_client_log_upload (DialogLogUploadBinding is this one); LogUploadDialog looks its views up. */
class LogUploadBinding(
    private val rootView: LinearLayout,
    val ivLogo: ImageView,
    val npbProgress: NumberProgressBar,
    val tvProgress: TextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
