/*
 * Declares the member module's routed contract: an init hook and a read-only VIP flag.
 */
package com.at.welnonix.export.member

import android.content.Context

import unnamed.RouteProvider

/**
 * 会员模块对外契约。
 */
interface IMemberService : RouteProvider {
    override fun init(context: Context)

    /**
     * 当前用户是否为会员。
     */
    val isVip: Boolean
}
