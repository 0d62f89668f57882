package com.altemex.router.api.facade.service

import android.content.Context
import unnamed.RouteProvider

/**
 * inject, in case you don't know what the service will be used for
 * 在目标服务未知且需要使用它的字段时使用它来填充有@Autowired注解的字段
 */
interface AutowiredService : RouteProvider {
    fun autowire(instance: Any)
    override fun init(context: Context)
}
