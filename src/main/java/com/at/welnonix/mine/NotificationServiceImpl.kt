/*
 * Supplies notification IDs for a badge by requesting only the first page of notifications through
 * the default CoroutineRequester.
 */
package com.at.welnonix.mine

import android.content.Context
import com.at.welnonix.export.mine.INotificationService
import unnamed.CoroutineRequester

/**
 * [INotificationService] implementation for mine module.
 */
class NotificationServiceImpl : INotificationService {
    override fun init(context: Context) {
    }

    /**
     * A failed fetch or a missing notifications list yields null rather than an empty list; the
     * IDs come from the first page only, requested with page size 20.
     */
    override suspend fun fetchNotificationIds(): List<String>? {
        return CoroutineRequester.default
            .fetchPage(page = 1, pageSize = NOTIFICATION_BADGE_PAGE_SIZE)
            .getOrNull()
            ?.notifications?.map { it.id }
    }

    private companion object {
        const val NOTIFICATION_BADGE_PAGE_SIZE = 20
    }
}
