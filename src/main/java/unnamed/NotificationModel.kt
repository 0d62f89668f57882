package unnamed

/** A notification as the list shows it; [createdAtMillis] in milliseconds. */
data class NotificationModel(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val summary: String,
    @JvmField val type: String,
    @JvmField val actionTarget: String,
    @JvmField val coverImageUrl: String,
    @JvmField val createdAtMillis: Long,
)
