package com.at.welnonix.export.mine

import android.content.Context

import unnamed.ModuleInitializer

/**
 * 通知状态模块对外契约。
 */
interface INotificationService : ModuleInitializer {
    /**
     * 获取通知 ID 列表。
     */
    suspend fun fetchNotificationIds(): List<String>

    /**
     * Redeclares the ModuleInitializer startup hook for the notification module contract.
     */
    override fun init(context: Context)
}
