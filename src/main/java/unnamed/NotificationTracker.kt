package unnamed

/**
 * The ids of the notifications the list has loaded, newest list wins (NotificationCache.put in the
 * list's load-more is the same store). Read state is kept apart in [ReadStateStore].
 */
object NotificationTracker {
    @Volatile
    @JvmStatic
    var knownIds: List<String> = emptyList()
        private set

    @JvmStatic
    fun track(ids: List<String>) {
        knownIds = ids.toList()
    }
}
