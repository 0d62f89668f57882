/*
 * Holds views that were already found as plain fields; the binding does no inflating or lookups of
 * its own.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of dialog_battery_guide_steps that BatteryGuideDialog keeps. */
class BatteryGuideBinding(
    @JvmField val root: ScrollView,
    @JvmField val btnCancel: TextView,
    @JvmField val btnGo: TextView,
    @JvmField val ivStep1: ImageView,
    @JvmField val ivStep2: ImageView,
    @JvmField val tvStep1: TextView,
    @JvmField val tvStep2: TextView,
) : ViewBinding {
    /**
     * Returns the ScrollView as a plain View, which is what the ViewBinding contract asks for.
     */
    override fun getRoot(): View = root
}
