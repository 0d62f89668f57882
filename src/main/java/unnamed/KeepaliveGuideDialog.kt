/*
 * Shows a non-cancellable guide with one row per keepalive step the device still lacks: battery
 * optimization exemption, exact alarm permission and vendor auto-start settings. Each row is
 * visible only when its KeepaliveUtils check reports it is needed or resolvable. Tapping a row
 * opens a step dialog or a settings page, and any other registered view dismisses the guide. Rows
 * are drawn once in setupViews and re-checked in every onStart, which can close the guide when no
 * steps remain. Dismissal posts a "req_keepalive_guide" fragment result with "dismissed" set to
 * true.
 */
package unnamed

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.at.arknetprod2.R
import java.util.Locale

/**
 * Keepalive Guide Dialog
 * - Vendor self-start/protected apps
 * - Battery whitelist
 * - Exact alarm permission
 */
class KeepaliveGuideDialog : ViewBindingFragment<KeepaliveGuideBinding>(), View.OnClickListener {

    /**
     * Every onClick first asks this guard, and a click it rejects is dropped before any dialog or
     * settings page opens.
     */
    private val clickGate = ClickGuard()

    override fun onStart() {
        super.onStart()
        // onStart runs again when the user returns from a settings page, so rows are re-checked
        // with auto-close enabled and the guide can close once every step is done.
        refreshRows(true)
    }

    /**
     * Back and outside touches are both refused, so the guide closes only through btnLater,
     * auto-close or a caller dismissing it.
     */
    override fun isCancelableDialog(): Boolean = false

    override fun shouldCancelOnOutsideTouch(): Boolean = false

    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    override fun getDialogWidth(): Int {
        val dm = requireContext().resources.displayMetrics
        // 24dp margin rounded to pixels, e.g. density 2.75 gives 66.5 truncated to 66, so a 1080px
        // screen yields 1080 - 132 = 948px.
        val margin = (dm.density * 24f + 0.5f).toInt()
        return dm.widthPixels - margin * 2
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        b.rowBattery.setOnClickListener(this)
        b.rowExactAlarm.setOnClickListener(this)
        b.rowVendor.setOnClickListener(this)
        b.btnLater.setOnClickListener(this)

        // First rendering
        refreshRows(false)
    }

    override fun onClick(v: View) {
        if (!clickGate.allowClick()) return
        val ctx = context ?: return

        when (v.id) {
            R.id.rowBattery -> {
                // Open battery step guide dialog
                val fm = parentFragmentManager
                // FragmentManager refuses a show commit after its state is saved, so the tap is
                // ignored then.
                if (fm.isStateSaved) return
                val existing =
                    fm.findFragmentByTag("battery_guide_step_dialog") as? BatteryGuideDialog
                // Keeps at most one battery guide under this tag: a visible one blocks the tap,
                // and a leftover hidden one is dismissed before a new one is shown.
                if (existing?.dialog?.isShowing == true) return
                existing?.dismissAllowingStateLoss()
                BatteryGuideDialog().show(fm, "battery_guide_step_dialog")
            }

            R.id.rowExactAlarm -> {
                val ok = KeepaliveUtils.openExactAlarmSettings(ctx)
                // Settings helpers report false when no page could be opened, and the user then
                // gets a toast instead.
                if (!ok) ContinuationUtils.showToast(getString(R.string.keepalive_guide_open_failed))
            }

            R.id.rowVendor -> {
                val ok = KeepaliveUtils.openVendorKeepaliveSettings(ctx)
                if (!ok) ContinuationUtils.showToast(getString(R.string.keepalive_guide_open_failed))
            }

            else -> dismissAllowingStateLoss()
        }
    }

    /**
     * Rows are recomputed from live checks each call; autoClose is false on first rendering so the
     * guide is never dismissed before it is drawn.
     */
    private fun refreshRows(autoClose: Boolean) {
        val ctx = context ?: return
        val b = binding!!

        // ---- Battery whitelist ----
        val batteryNeeded = KeepaliveUtils.needsBatteryOptimizationExemption(ctx)
        b.rowBattery.visibility = if (batteryNeeded) View.VISIBLE else View.GONE

        // ---- Exact alarm ----
        val exactAlarmNeeded = KeepaliveUtils.needsExactAlarmPermission(ctx)
        b.rowExactAlarm.visibility = if (exactAlarmNeeded) View.VISIBLE else View.GONE

        // ---- Vendor self-start/protected apps ----
        val vendorAvailable = KeepaliveUtils.canResolveVendorIntent(ctx)
        b.rowVendor.visibility = if (vendorAvailable) View.VISIBLE else View.GONE
        if (vendorAvailable) {
            // Display name of the device vendor; unknown vendors keep the raw manufacturer
            val vendorName = if (KeepaliveChecks.vendorSettings != null) {
                val manufacturer = Build.MANUFACTURER
                when (manufacturer.lowercase(Locale.US)) {
                    "oneplus", "realme", "oppo" -> "OPPO"
                    "huawei" -> "\u534e\u4e3a"
                    "xiaomi", "poco", "redmi" -> "\u5c0f\u7c73"
                    "iqoo", "vivo" -> "vivo"
                    "honor" -> "\u8363\u8000"
                    "meizu" -> "\u9b45\u65cf"
                    "samsung" -> "\u4e09\u661f"
                    else -> manufacturer
                }
            } else {
                null
            }
            b.rowVendor.text = getString(R.string.keepalive_guide_vendor, vendorName ?: "")
        }

        // ---- Auto-close when all guides completed ----
        if (autoClose) {
            val remain = KeepaliveUtils.countMissingKeepaliveSteps(ctx) // 0 means done
            // A count of zero or less means every step is satisfied.
            if (remain <= 0) {
                Logger3.i("KeepaliveGuide", "[KeepaliveGuide] rows clear, close dialog")
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any failure to reach the parent fragment manager while dismissing is swallowed, so
        // dismissal itself never fails.
        try {
            parentFragmentManager.setFragmentResult(
                "req_keepalive_guide",
                Bundle().apply { putBoolean("dismissed", true) }
            )
        } catch (_: Throwable) {
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): KeepaliveGuideBinding {
        val rootView = inflater.inflate(R.layout.dialog_keepalive_guide, container, false)
        val btnLater = rootView.findViewById<TextView?>(R.id.btnLater)
        val rowBattery = rootView.findViewById<TextView?>(R.id.rowBattery)
        val rowExactAlarm = rootView.findViewById<TextView?>(R.id.rowExactAlarm)
        val rowVendor = rootView.findViewById<TextView?>(R.id.rowVendor)
        val tvHint = rootView.findViewById<TextView?>(R.id.tvHint)
        val tvTitle = rootView.findViewById<TextView?>(R.id.tvTitle)
        // All six views must exist even though only four are passed to the binding; the else-if
        // chain reports the first missing one in declaration order, so with rowVendor and tvTitle
        // both absent, rowVendor is named.
        if (btnLater == null || rowBattery == null || rowExactAlarm == null || rowVendor == null || tvHint == null || tvTitle == null) {
            val missingId =
                if (btnLater == null) R.id.btnLater else if (rowBattery == null) R.id.rowBattery else if (rowExactAlarm == null) R.id.rowExactAlarm else if (rowVendor == null) R.id.rowVendor else if (tvHint == null) R.id.tvHint else R.id.tvTitle
            throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        missingId
                    )
                }"
            )
        }
        return KeepaliveGuideBinding(
            rootView as ConstraintLayout,
            btnLater,
            rowBattery,
            rowExactAlarm,
            rowVendor
        )
    }
}
