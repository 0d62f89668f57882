package unnamed

import com.at.arknetprod2.R

/** The smart subtitle for a line preference (1: last IP, 2: last region, else best line). */
object LinePreference {
    fun subtitleRes(preference: Int): Int = when (preference) {
        1 -> R.string.speed_smart_select_subtitle_last_ip
        2 -> R.string.speed_smart_select_subtitle_last_region
        else -> R.string.speed_smart_select_subtitle
    }
}
