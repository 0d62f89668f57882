package com.at.welnonix.export.mine

import android.content.Context

import unnamed.RouteProvider
import unnamed.Router

/**
 * 通知状态模块对外契约。
 */
interface INotificationService : RouteProvider {
    companion object {
        /** The notification service, through the router's lookup by interface. */
        @JvmStatic
        fun get(): INotificationService = Router.getService(INotificationService::class.java) as INotificationService
    }

    /**
     * 获取通知 ID 列表。
     */
    suspend fun fetchNotificationIds(): List<String>?

    /**
     * Redeclares the ModuleInitializer startup hook for the notification module contract.
     */
    override fun init(context: Context)
}
