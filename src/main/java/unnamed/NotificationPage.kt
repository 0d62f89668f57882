package unnamed

import com.at.welnonix.mine.entity.notification.NotificationPageInfo

/** One page of notifications with the server's paging. */
data class NotificationPage(
    val notifications: List<NotificationModel>,
    val page: NotificationPageInfo,
)
