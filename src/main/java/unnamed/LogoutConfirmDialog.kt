/*
 * Shows a logout confirmation as a bottom sheet with a cancel button and a confirm button, filling
 * in the hooks of BaseBottomSheetBindingFragment. createBinding inflates the layout and builds the
 * binding, and bindView attaches click listeners through that binding. onBehaviorReady,
 * getSheetMode, getTheme and onStart set how the sheet opens and looks.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LogoutConfirmDialog : BaseBottomSheetBindingFragment<LogoutConfirmBinding>() {

    override fun onBehaviorReady(behavior: BottomSheetBehavior<*>) {
        // With skipCollapsed set, the sheet does not rest at its collapsed height; the state is
        // then set directly.
        behavior.skipCollapsed = true
        behavior.state = 3
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LogoutConfirmBinding? {
        val root = inflater.inflate(R.layout.fragment_logout_confirm, container, false)
        // Each required view is looked up by id. If one is missing, its resource name is logged
        // and null is returned instead of a binding.
        val btnCancel = ViewBindings.findChildViewById<View>(root, R.id.btnCancel) as TextView? ?: run {
            Log.e("LogoutConfirmDialog", "Missing required view with ID: ${root.resources.getResourceName(R.id.btnCancel)}")
            return null
        }
        val btnConfirmLogout = ViewBindings.findChildViewById<View>(root, R.id.btnConfirmLogout) as TextView? ?: run {
            Log.e("LogoutConfirmDialog", "Missing required view with ID: ${root.resources.getResourceName(R.id.btnConfirmLogout)}")
            return null
        }
        // The root view is cast to FrameLayout, so the layout's root must be one, or this throws
        // ClassCastException.
        return LogoutConfirmBinding(root as FrameLayout, btnCancel, btnConfirmLogout)
    }

    /**
     * Both buttons use LogoutClickListener with this fragment, and only the second argument
     * differs: 0 for cancel, 1 for confirm. The casts assume createBinding returned a binding.
     */
    override fun bindView(view: View, savedInstanceState: Bundle?) {
        (binding as LogoutConfirmBinding).btnCancel.setOnClickListener(LogoutClickListener(this, 0))
        (binding as LogoutConfirmBinding).btnConfirmLogout.setOnClickListener(LogoutClickListener(this, 1))
    }

    override fun getSheetMode(): SheetMode = SheetMode.FIT_CONTENT

    override fun onStart() {
        // super.onStart runs first, so the base class finishes its start work before the sheet
        // background is cleared.
        super.onStart()
        CommonUtils.clearSheetBackground(this)
    }

    override fun getTheme(): Int = R.style.MineBottomSheet
}
