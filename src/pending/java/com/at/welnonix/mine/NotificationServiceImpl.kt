package com.at.welnonix.mine

import android.content.Context
import com.at.welnonix.export.mine.INotificationService
import unnamed.NotificationRepository

/**
 * [INotificationService] implementation for mine module.
 */
class NotificationServiceImpl : INotificationService {
    override fun init(context: Context) {
    }

    /**
     * Only the first page of up to 20 ids feeds the badge. Returns null when the repository call
     * fails.
     */
    override suspend fun fetchNotificationIds(): List<String>? {
        return NotificationRepository.getInstance()
            .pagedData(page = 1, pageSize = NOTIFICATION_BADGE_PAGE_SIZE)
            .getOrNull()
            ?.map { it.id }
    }

    private companion object {
        const val NOTIFICATION_BADGE_PAGE_SIZE = 20
    }
}
