/*
 * Mode 0 collects the internal tracker. Any other mode syncs tables.
 */
package unnamed

class CollectJob(
    private val mode: Int,
    private val source: TableInvalidationTracker,
) {
    suspend fun run() {
        if (mode == 0) source.internalTracker.collect() else source.syncTables()
    }
}
