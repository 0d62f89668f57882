package com.altemex.router.api.facade.template

import android.content.Context
import unnamed.ContinueInterruptListener
import unnamed.RouteProvider
import unnamed.RoutePostcard

/**
 * 定义路由拦截器 存在时它是每个路由导航的默认路径
 */
interface IInterceptor : RouteProvider {
    /**
     * 进入拦截器检查。 执行回调onContinue和onInterrupt之后，路由继续导航。 或被截住
     *
     * @param postcard meta
     * @param callback cb
     */
    fun process(postcard: RoutePostcard, callback: ContinueInterruptListener)

    /**
     * 当拦截器初始化时调用拦截器。
     *
     * @param context 上下文。
     */
    override fun init(context: Context)
}
