/*
 * Declares the speed module's routed contract: a node disconnect with an optional completion
 * callback, read-only VPN and mode-switch flags, background-wake notes, smart-node preselection,
 * and a battery guide shown through a FragmentManager.
 */
package com.at.welnonix.export.speed

import android.content.Context

import androidx.fragment.app.FragmentManager
import unnamed.RouteProvider

/**
 * 测速模块对外契约。
 */
interface ISpeedService : RouteProvider {
    companion object
    /**
     * 主动请求断开服务器节点。
     */
    fun disconnectServerNode(onComplete: (() -> Unit)? = null)

    override fun init(context: Context)

    /**
     * 当前 VPN 是否运行。
     */
    val isVpnRunning: Boolean

    /**
     * VPN 是否正在切换中。
     */
    val isVpnInTransition: Boolean

    /**
     * 当前是否正在请求模式切换。
     */
    val isModeSwitching: Boolean

    /**
     * 记录一次后台唤醒。
     */
    fun noteBackgroundWake()

    /**
     * 按需预选智能节点。
     */
    fun preselectSmartNodeIfNeeded()

    /**
     * 展示电池优化引导。
     */
    fun showBatteryGuide(fragmentManager: FragmentManager)
}
