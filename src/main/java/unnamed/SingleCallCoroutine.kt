/*
 * Awaits a Deferred; kind 0 returns its value, any other kind returns Unit.
 */
package unnamed

class SingleCallCoroutine(private val source: kotlinx.coroutines.Deferred<*>, private val kind: Int) {
    suspend fun run(): Any? {
        return if (kind == 0) {
            source.await()
        } else {
            source.await()
            Unit
        }
    }
}
