/*
 * Runs block on a Room connection through CachedQueryFlow. It opens a transaction only when asked
 * and, in compatibility mode, only when not already inside one.
 */
package unnamed

import androidx.room.RoomDatabase

suspend fun <R> roomConnection(
    block: ActionHandler2,
    db: RoomDatabase,
    inTransaction: Boolean,
    isReadOnly: Boolean
): R {
    val useTransaction = (!db.inCompatibilityMode() || !db.inTransaction()) && inTransaction
    return db.useConnection(
        isReadOnly,
        CachedQueryFlow(
            receiver = block,
            db = db,
            inTransaction = useTransaction,
            isReadOnly = isReadOnly
        )
    )
}
