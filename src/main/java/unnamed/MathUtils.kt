package unnamed

import android.os.Bundle

/** The app's own helpers reached under this name. */
object MathUtils {
    /** A page's JSON arguments as a Bundle: strings, numbers and booleans as they are, others as text. */
    @JvmStatic
    fun toBundle(map: Map<*, *>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            val name = key?.toString() ?: continue
            when (value) {
                null -> bundle.putString(name, null)
                is String -> bundle.putString(name, value)
                is Boolean -> bundle.putBoolean(name, value)
                is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < Long.MAX_VALUE) bundle.putLong(name, value.toLong()) else bundle.putDouble(name, value)
                is Number -> bundle.putDouble(name, value.toDouble())
                else -> bundle.putString(name, value.toString())
            }
        }
        return bundle
    }
}
