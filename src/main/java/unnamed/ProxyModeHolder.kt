package unnamed

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.speed.ui.ModeSelectActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The proxy mode the speed tab connects in (smart, global or the specified apps), kept in the
 * key-value store under "speed_mode.mode", with the title and subtitle the speed tab shows.
 */
object ProxyModeHolder {
    @Volatile
    private var current: ScopeMode = ScopeMode.SMART

    /** Setting the mode stores it. */
    @JvmStatic
    var mode: ScopeMode
        get() = current
        set(value) {
            current = value
            PrefsHolder.getPrefs().putString("speed_mode.mode", value.name)
        }

    /** The last mode announced by notifyModeChanged; observeMode redraws a screen's radios from it. */
    private val modeChanges = MutableStateFlow<ScopeMode?>(null)

    /** Announces a stored mode change to the screens that observe it. */
    @JvmStatic
    fun notifyModeChanged(context: Context) {
        modeChanges.value = mode
    }

    /** The mode screen redraws its radios whenever the mode is announced as changed. */
    @JvmStatic
    fun observeMode(activity: ModeSelectActivity) {
        activity.lifecycleScope.launch {
            modeChanges.collect { if (it != null) activity.updateModeRadios(it) }
        }
    }

    @JvmStatic
    fun init(context: Context) {
        val stored = PrefsHolder.getPrefs().getString("speed_mode.mode", null)
        current = ScopeMode.values().firstOrNull { it.name == stored } ?: ScopeMode.SMART
    }

    val titleRes: Int
        get() = when (mode) {
            ScopeMode.SMART -> R.string.speed_mode_smart
            ScopeMode.GLOBAL -> R.string.speed_mode_global
            ScopeMode.SPECIFIED -> R.string.speed_mode_specified
        }

    val subtitleRes: Int
        get() = when (mode) {
            ScopeMode.SMART -> R.string.speed_mode_smart_desc
            ScopeMode.GLOBAL -> R.string.speed_mode_global_desc
            ScopeMode.SPECIFIED -> R.string.speed_mode_specified_desc
        }

    /** The mode key the core takes ("smart", "global", "app"). */
    val key: String
        get() = when (mode) {
            ScopeMode.SMART -> "smart"
            ScopeMode.GLOBAL -> "global"
            ScopeMode.SPECIFIED -> "app"
        }
}

