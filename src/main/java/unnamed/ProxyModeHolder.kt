package unnamed

import android.content.Context
import com.at.arknetprod2.R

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
