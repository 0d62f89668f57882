/*
 * Declares a route provider that checks a RoutePostcard with a Context and returns a Boolean.
 */
package com.altemex.router.api.facade.service

import android.content.Context
import unnamed.RouteProvider
import unnamed.RoutePostcard

/**
 * 路由预处理器
 */
interface PretreatmentService : RouteProvider {
    override fun init(context: Context)
    fun onPretreatment(context: Context, postcard: RoutePostcard): Boolean
}
