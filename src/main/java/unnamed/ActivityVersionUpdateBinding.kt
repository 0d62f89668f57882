/*
 * Inflates activity_version_update and finds each of its eight child views by id. It fails at once
 * if any is missing, so a built binding never holds a null view.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

/**
 * Binding of activity_version_update; VersionUpdateActivity shows the version, the check's result,
 * the update's notes and its download in it.
 */
class ActivityVersionUpdateBinding(
    private val rootView: LinearLayout,
    val layoutContent: LinearLayout,
    val tvVersion: TextView,
    val tvStatus: TextView,
    val tvError: TextView,
    val tvUpdateInfo: TextView,
    val progressBar: ProgressBar,
    val tvProgress: TextView,
    val btnUpdate: Button,
) : ViewBinding {
    /**
     * Returns the inflated LinearLayout that inflate passed in as rootView.
     */
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVersionUpdateBinding {
            // Inflated with no parent and attachToRoot false, so the caller attaches it. The cast
            // throws ClassCastException if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_version_update, null, false) as LinearLayout
            // Each lookup ends in !!, so a missing id throws NullPointerException here. The view
            // type is inferred from the matching constructor parameter, e.g. ProgressBar for
            // progressBar.
            return ActivityVersionUpdateBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.layoutContent)!!,
                ViewBindings.findChildViewById(root, R.id.tvVersion)!!,
                ViewBindings.findChildViewById(root, R.id.tvStatus)!!,
                ViewBindings.findChildViewById(root, R.id.tvError)!!,
                ViewBindings.findChildViewById(root, R.id.tvUpdateInfo)!!,
                ViewBindings.findChildViewById(root, R.id.progressBar)!!,
                ViewBindings.findChildViewById(root, R.id.tvProgress)!!,
                ViewBindings.findChildViewById(root, R.id.btnUpdate)!!,
            )
        }
    }
}
