package unnamed

/** A notification as the list shows it; [createdAtMillis] in milliseconds. */
data class NotificationModel(
    val id: String,
    val title: String,
    val summary: String,
    val type: String,
    val actionTarget: String,
    val coverImageUrl: String,
    val createdAtMillis: Long,
)
