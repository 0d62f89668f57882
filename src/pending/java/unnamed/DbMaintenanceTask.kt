package unnamed

import androidx.room.RoomDatabase

/**
 * Runs the table transaction on the connection; when no transaction is open afterwards,
 * checkpoints the WAL, vacuums and refreshes the invalidation tracker.
 */
class DbMaintenanceTask(private val database: RoomDatabase, private val forceRefresh: Boolean, private val tables: Array<String>) {

    suspend fun execute(connection: DbConnection) {
        if (!connection.inTransaction()) database.invalidationTracker.a()
        connection.withTransaction(TransactionType.IMMEDIATE, TableTransactionBlock(forceRefresh, tables, null))
        // SQLite cannot VACUUM inside a transaction, so maintenance is skipped while an outer
        // transaction is still open.
        if (connection.inTransaction()) return
        // The checkpoint runs before VACUUM so the WAL contents are in the main file first.
        SqlExecutor.execSql(connection, "PRAGMA wal_checkpoint(FULL)")
        SqlExecutor.execSql(connection, "VACUUM")
        val invTracker = database.invalidationTracker
        invTracker.c.g(invTracker.f, invTracker.g)
    }
}
