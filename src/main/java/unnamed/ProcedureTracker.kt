package unnamed

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Lets one action per key through per interval, so a quick second tap on the same target is dropped. */
object ProcedureTracker {
    private const val INTERVAL_MS = 500L
    @JvmField val lastRuns = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun wrap(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val before = lastRuns[key]
        if (before != null && now - before < INTERVAL_MS) return false
        lastRuns[key] = now
        return true
    }
}
