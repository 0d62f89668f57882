/*
 * Binds fragment_log_list's four child views by id in one step, and fails at once if any of them
 * is absent.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

/** Binding of fragment_log_list. */
class LogListBinding(
    private val rootView: View,
    val emptyView: TextView,
    val actionButton: TextView,
    val recyclerView: RecyclerView,
    val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): LogListBinding {
            // This order fixes the indexes below: 0 is the empty text, 1 the action button, 2 the
            // list and 3 the progress bar.
            val ids = intArrayOf(R.id.emptyView, R.id.actionButton, R.id.recyclerView, R.id.progressBar)
            // The first missing id stops the bind with a NullPointerException naming its resource,
            // so no binding is ever half filled.
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return LogListBinding(view, views[0] as TextView, views[1] as TextView, views[2] as RecyclerView, views[3] as ProgressBar)
        }
    }
}
