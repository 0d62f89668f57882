package com.at.welnonix.export.mine

import android.content.Context

import androidx.fragment.app.FragmentActivity
import unnamed.RouteProvider
import unnamed.UpdateCheckResult

/**
 * 版本更新模块对外契约。
 */
interface IVersionService : RouteProvider {
    /**
     * 执行一次版本检查。
     */
    suspend fun check(context: Context): UpdateCheckResult?

    override fun init(context: Context)

    /**
     * 展示更新弹窗。
     */
    fun showUpdateDialog(host: FragmentActivity, info: UpdateCheckResult)
}
