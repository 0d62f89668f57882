/*
 * Declares a route provider that runs interception for a RoutePostcard and reports the outcome
 * through a ContinueInterruptListener.
 */
package com.altemex.router.api.facade.service

import android.content.Context
import unnamed.ContinueInterruptListener
import unnamed.RouteProvider
import unnamed.RoutePostcard

/**
 * Interceptor Service.
 * 路由拦截器声明仅使用接口
 */
interface InterceptorService : RouteProvider {
    /**
     * Takes the listener that receives the outcome of the interceptions.
     */
    fun doInterceptions(postcard: RoutePostcard, callback: ContinueInterruptListener)

    override fun init(context: Context)
}
