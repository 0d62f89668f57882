/*
 * Awaits host's pending task when variant is 0, and otherwise calls host.execute().
 */
package unnamed

class SuspendRunner(private val host: SuspendHost, private val variant: Int) {
    suspend fun run() {
        if (variant == 0) {
            val task = host.pending
            task.await()
        } else {
            host.execute()
        }
    }
}
