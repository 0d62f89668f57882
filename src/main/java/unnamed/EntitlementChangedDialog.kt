/*
 * Shows a dialog fragment with text from the "content" argument and a confirm button. onCreate
 * reads the argument, and createBinding inflates the layout and checks that its views exist.
 * setupViews then fills the text and attaches the click handler, and onStart sizes the window.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R

class EntitlementChangedDialog : ViewBindingFragment<EntitlementChangedBinding>() {

    private var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing arguments bundle or key leaves content as an empty string.
        content = args?.getString("content").orEmpty()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window gets a transparent background and is set to 85% of screen width,
            // truncated; for example, 1080 px gives 918 px, with height wrapping the content.
            setBackgroundDrawable(ColorDrawable(0))
            val widthPx = resources.displayMetrics.widthPixels
            val w = (widthPx * 0.85).toInt()
            setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun isCancelableDialog(): Boolean = false

    override fun shouldCancelOnOutsideTouch(): Boolean = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EntitlementChangedBinding {
        val view: View = inflater.inflate(R.layout.speed_dialog_entitlement_changed, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.btnConfirm
        // Views are checked in the order btnConfirm, tvContent, tvTitle. The first missing one
        // stops the checks, and its resource name goes into the exception. tvTitle is only checked
        // and is not kept in the binding.
        val btnConfirm = ViewBindings.findChildViewById<TextView>(view, R.id.btnConfirm)
        if (btnConfirm != null) {
            missingId = R.id.tvContent
            val tvContent = ViewBindings.findChildViewById<TextView>(view, R.id.tvContent)
            if (tvContent != null) {
                missingId = R.id.tvTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle) != null) {
                    return EntitlementChangedBinding(view as ConstraintLayout, btnConfirm, tvContent)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun setupViews(view: android.view.View, savedInstanceState: Bundle?) {
        // binding!! throws if the binding is not set when this runs, and content was already read
        // in onCreate.
        binding!!.tvContent.text = content
        binding!!.btnConfirm.setOnClickListener(ClickDispatcher(this))
    }

}
