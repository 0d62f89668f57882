/*
 * Shows a dialog that guides the user to exempt the app from battery optimization, with two
 * numbered steps and optional screenshots picked by the device's manufacturer and Android version.
 * setupViews resolves vendor first, then fills the step texts from per-vendor string resources and
 * calls loadStepImage, which reads vendor to find the asset images. createBinding inflates the
 * layout and checks that each required view exists. Any click that passes the throttle dismisses
 * the dialog; the go button first tries to open battery settings.
 */
package unnamed

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * 电池优化引导弹层，按 OEM 展示对应设置路径
 */
class BatteryGuideDialog : ViewBindingFragment<BatteryGuideBinding>(), View.OnClickListener {

    /**
     * Stays DEFAULT until setupViews resolves it; its key names the image asset folder and appears
     * in the log lines.
     */
    var vendor = BatteryVendor.DEFAULT
    /**
     * Clicks refused by allowClick are dropped before anything else in onClick runs.
     */
    val clickThrottle = ClickGuard()

    override fun isCancelableDialog(): Boolean = true
    override fun shouldCancelOnOutsideTouch(): Boolean = true
    override fun getThemeResId(): Int = R.style.CommonDialogStyle

    override fun getDialogWidth(): Int {
        val dm = requireContext().resources.displayMetrics
        // The 24 dp margin per side is rounded to pixels: at density 2.75 it is 66.5 → 66 px, so a
        // 1080 px wide screen gives a 948 px dialog.
        val margin = (24 * dm.density + 0.5f).toInt()
        return dm.widthPixels - margin * 2
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        binding.btnCancel.setOnClickListener(this)
        binding.btnGo.setOnClickListener(this)

        val ctx = requireContext()
        val manufacturer = Build.MANUFACTURER?.trim()?.lowercase(Locale.ROOT) ?: ""
        val normalized = manufacturer.trim().lowercase(Locale.ROOT)
        // The first brand pair whose key occurs in the lowercased manufacturer wins, so list order
        // settles overlaps; no match gives DEFAULT.
        val detected = OemBrandMatcher.brandVendors
            .firstOrNull { normalized.contains(it.first, ignoreCase = false) }
            ?.second ?: BatteryVendor.DEFAULT
        vendor = when {
            detected == BatteryVendor.MIUI && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ->
                BatteryVendor.DEFAULT
            detected == BatteryVendor.VIVO ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Reads the system property by reflection; any failure yields null.
                    val osVersion = runCatching {
                        Class.forName("android.os.SystemProperties")
                            .getMethod("get", String::class.java)
                            .invoke(null, "ro.vivo.os.version") as? String
                    }.getOrNull()
                    // "15.0" parses to 15 (vivo guide) and "16.5" to 16 (MIUI guide); a missing or
                    // unparsable value counts as 16. vivo below API 33 gets the generic guide.
                    val ver = (osVersion ?: "").trim().toFloatOrNull()?.toInt() ?: 16
                    if (ver >= 16) BatteryVendor.MIUI else BatteryVendor.VIVO
                } else BatteryVendor.DEFAULT
            // The remaining MIUI matches become MIUI_PHONE only when the manufacturer names one of
            // these three brands and the smallest screen width is under 600 dp; wider screens keep
            // MIUI.
            detected == BatteryVendor.MIUI &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (manufacturer.contains("xiaomi", ignoreCase = false) ||
                    manufacturer.contains("redmi", ignoreCase = false) ||
                    manufacturer.contains("poco", ignoreCase = false)) &&
                ctx.resources.configuration.smallestScreenWidthDp < 600 ->
                BatteryVendor.MIUI_PHONE
            else -> detected
        }

        val (step1Res, step2Res) = when (vendor) {
            BatteryVendor.MIUI -> R.string.battery_guide_miui_step1 to R.string.battery_guide_miui_step2
            BatteryVendor.MIUI_PHONE -> R.string.battery_guide_miui_phone_step1 to R.string.battery_guide_miui_phone_step2
            BatteryVendor.VIVO -> R.string.battery_guide_vivo_step1 to R.string.battery_guide_vivo_step2
            BatteryVendor.EMUI -> R.string.battery_guide_emui_step1 to R.string.battery_guide_emui_step2
            BatteryVendor.SAMSUNG -> R.string.battery_guide_samsung_step1 to R.string.battery_guide_samsung_step2
            BatteryVendor.FLYME -> R.string.battery_guide_flyme_step1 to R.string.battery_guide_flyme_step2
            BatteryVendor.DEFAULT -> R.string.battery_guide_default_step1 to R.string.battery_guide_default_step2
        }
        // Uses the app label, else a fallback string, else empty; it fills the placeholder in both
        // step strings.
        val hostContext = context
        val appName = hostContext?.applicationInfo
            ?.let { hostContext.packageManager.getApplicationLabel(it) }
            ?.toString()
            ?: hostContext?.getString(R.string.battery_guide_app_fallback)
            ?: ""

        binding.tvStep1.text = "1. " + getString(step1Res, appName)
        binding.tvStep2.text = "2. " + getString(step2Res, appName)

        loadStepImage(binding.ivStep1, 1)
        loadStepImage(binding.ivStep2, 2)

        Logger3.i("battery_guide_step_dialog", "[BatteryGuide] vendor=${vendor.key}")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BatteryGuideBinding {
        val root = inflater.inflate(R.layout.dialog_battery_guide_steps, container, false)
        val btnCancel = ViewBindings.findChildViewById<TextView>(root, R.id.btnCancel)
        val btnGo = ViewBindings.findChildViewById<TextView>(root, R.id.btnGo)
        val ivStep1 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivStep1)
        val ivStep2 = ViewBindings.findChildViewById<ImageView>(root, R.id.ivStep2)
        val tvStep1 = ViewBindings.findChildViewById<TextView>(root, R.id.tvStep1)
        val tvStep2 = ViewBindings.findChildViewById<TextView>(root, R.id.tvStep2)
        val tvTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tvTitle)
        // Every listed view must exist, tvTitle included; the first missing one in this order is
        // reported by resource name.
        if (btnCancel == null || btnGo == null || ivStep1 == null || ivStep2 == null ||
            tvStep1 == null || tvStep2 == null || tvTitle == null) {
            // 报告第一个缺失的视图
            val missingId = when {
                btnCancel == null -> R.id.btnCancel
                btnGo == null -> R.id.btnGo
                ivStep1 == null -> R.id.ivStep1
                ivStep2 == null -> R.id.ivStep2
                tvStep1 == null -> R.id.tvStep1
                tvStep2 == null -> R.id.tvStep2
                else -> R.id.tvTitle
            }
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(missingId)}")
        }
        // The layout root must be a ScrollView, or this cast throws.
        return BatteryGuideBinding(
            root = root as ScrollView,
            btnCancel = btnCancel,
            btnGo = btnGo,
            ivStep1 = ivStep1,
            ivStep2 = ivStep2,
            tvStep1 = tvStep1,
            tvStep2 = tvStep2
        )
    }

    override fun onClick(v: View) {
        if (!clickThrottle.allowClick()) return
        val ctx = context ?: return
        when (v.id) {
            R.id.btnGo -> {
                // Only the go button tries to open settings; the result is logged, and a failure
                // shows a toast.
                val opened = KeepaliveUtils.openBatteryOptimizationSettings(ctx)
                Logger3.i("battery_guide_step_dialog", "[BatteryGuide] open vendor=${vendor.key} opened=$opened")
                if (!opened)  ContinuationUtils.showToast(getString(R.string.battery_guide_open_failed))
            }
        }
        // Reached by both buttons; allowing state loss avoids an exception when the click lands
        // after state is saved.
        dismissAllowingStateLoss()
    }

    fun loadStepImage(iv: ImageView, stepIndex: Int) {
        val ctx = context ?: return
        val basePath = vendor.key
        val imagePath = when {
            stepIndex != 1 && stepIndex != 2 -> null
            else -> {
                val files = runCatching { ctx.assets.list("battery_guide/$basePath") }.getOrNull()
                // Images show only when the vendor folder holds both step1.webp and step2.webp, so
                // a half-filled folder or a listing error hides both steps.
                if (files != null && "step1.webp" in files && "step2.webp" in files)
                    "battery_guide/$basePath/step$stepIndex.webp" else null
            }
        }
        if (imagePath != null && !imagePath.isBlank()) {
            iv.isVisible = true
            // Decodes on the IO dispatcher, then sets the bitmap on the main thread only if the
            // fragment is still attached; a failed decode leaves the image unchanged.
            lifecycleScope.launch(Dispatchers.Main) {
                val bmp = withContext(Dispatchers.IO) {
                    runCatching { ctx.assets.open(imagePath).use { BitmapFactory.decodeStream(it) } }.getOrNull()
                }
                if (bmp != null && context != null && isAdded) iv.setImageBitmap(bmp)
            }
        } else {
            iv.isVisible = false
        }
    }
}
