package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicLong

/**
 * The realtime kernel log (Globals.registry's buffer): the newest [CAPACITY] lines, as a list that
 * is replaced, never changed, under the lock.
 */
object LogRepository {
    const val CAPACITY = 2000
    private val sequence = AtomicLong()
    private val lock = Any()
    private val entries = MutableStateFlow<List<LogEntry>>(emptyList())
    val flow: StateFlow<List<LogEntry>> = entries

    /** ConfigHolder.onKernelLog's body: a line of the core's kernel log, its text cut at 16 KiB. */
    @JvmStatic
    fun onKernelLog(level: String, message: String) {
        val entry = LogEntry(sequence.incrementAndGet(), System.currentTimeMillis(), level.trim(), message.take(16384))
        synchronized(lock) {
            val list = entries.value
            entries.value = if (list.size < CAPACITY) list + entry else list.takeLast(CAPACITY - 1) + entry
        }
    }

    @JvmStatic
    fun clear() {
        synchronized(lock) {
            entries.value = emptyList()
        }
    }
}
