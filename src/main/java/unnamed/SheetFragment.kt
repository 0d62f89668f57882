package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.at.arknetprod2.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The forgot-password entry sheet (LoginClickListener 1): its one choice, by e-mail, opens
 * ForgotPasswordEmailDialog through this sheet's fragment manager and closes the sheet
 * (ClickDispatcher kind 9).
 */
class SheetFragment : BottomSheetDialogFragment() {
    @JvmField var forgotPasswordOpened = false

    override fun getTheme(): Int = R.style.MineBottomSheet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_forgot_password_entry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.tvResetByEmail).setOnClickListener(ClickDispatcher(this))
    }

    fun fragmentManager(): FragmentManager = parentFragmentManager

    fun dismissSheet() = dismiss()
}
