/*
 * Runs a DbMaintenanceTask with the offline-fallback flag and orphan table names while holding the
 * connection manager's lock.
 */
package unnamed

class ConnectionSyncCoroutine(
    private val owner: ConnectionSyncOwner,
    private val isOfflineFallback: Boolean,
    private val orphanTables: Array<String>,
) {
    suspend fun invokeSuspend() {
        val manager = owner.connectionManager
        manager.lock.withLock(false, DbMaintenanceTask(owner, isOfflineFallback, orphanTables, null))
    }
}
