package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

/** Binding of fragment_log_realtime. */
class RealtimeLogBinding(
    private val rootView: View,
    val clearButton: TextView,
    val levelButton: TextView,
    val statusText: TextView,
    val stopButton: TextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val emptyText: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): RealtimeLogBinding {
            val ids = intArrayOf(R.id.clearButton, R.id.levelButton, R.id.statusText, R.id.stopButton, R.id.progressBar, R.id.recyclerView, R.id.emptyText)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return RealtimeLogBinding(view, views[0] as TextView, views[1] as TextView, views[2] as TextView, views[3] as TextView,
                views[4] as ProgressBar, views[5] as RecyclerView, views[6] as TextView)
        }
    }
}
