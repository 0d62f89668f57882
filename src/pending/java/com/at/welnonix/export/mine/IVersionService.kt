package com.at.welnonix.export.mine

import android.content.Context

import unnamed.RouteProvider
import unnamed.UpdateHost
import unnamed.VersionInfo

/**
 * 版本更新模块对外契约。
 */
interface IVersionService : RouteProvider {
    /**
     * 执行一次版本检查。
     */
    suspend fun check(context: Context): VersionInfo?

    override fun init(context: Context)

    /**
     * 展示更新弹窗。
     */
    fun showUpdateDialog(host: UpdateHost, info: VersionInfo)
}
