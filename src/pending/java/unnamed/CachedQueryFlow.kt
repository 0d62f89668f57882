/*
 * Runs the callback straight on the raw connection when caching is off. Otherwise it runs it in a
 * transaction whose start mode follows deferred. For an immediate, outermost transaction it syncs
 * the invalidation tracker before and refreshes it after.
 */
package unnamed

class CachedQueryFlow(
    private val callback: Callback,
    private val database: QueryDatabase,
    private val cacheEnabled: Boolean,
    private val deferred: Boolean
) {
    private var startMode: StartMode? = null

    suspend operator fun invoke(scope: QueryScope): Any? {
        return if (!cacheEnabled) {
            // Throws ClassCastException if scope is not a PooledConnection.
            callback.invoke((scope as PooledConnection).rawConnection())
        } else {
            startMode = if (deferred) StartMode.DEFERRED else StartMode.IMMEDIATE
            if (!deferred && !scope.inTransaction()) {
                database.invalidationTracker.syncTables()
            }
            // startMode was set just above, so !! cannot throw here.
            val result = scope.withTransaction(startMode!!, TransactionLambda(null, callback))
            if (deferred) result else {
                // Refreshes only once no outer transaction is still open; deferred results return
                // with no refresh.
                if (!scope.inTransaction()) {
                    database.invalidationTracker.internalTracker.refresh(
                        database.invalidationTracker.refreshRunnable,
                        database.invalidationTracker.syncRunnable
                    )
                }
                result
            }
        }
    }
}
