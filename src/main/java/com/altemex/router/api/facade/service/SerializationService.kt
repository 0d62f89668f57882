package com.altemex.router.api.facade.service

import android.content.Context
import java.lang.reflect.Type
import unnamed.RouteProvider

/**
 * JSON ----> Object 内容序列化/反序列化
 */
interface SerializationService : RouteProvider {
    /**
     * 将内容序列化为 JSON 字符串.
     * @param instance input.
     */
    fun object2Json(instance: Any): String

    /**
     * 将 JSON 字符串 反序列化为内容.
     * @param input JsonString.
     * @param clazz type of json string.
     */
    fun <T> parseObject(input: String, clazz: Type): T

    /**
     * Inherited from RouteProvider. parseObject takes a Type, so parameterized types can be named,
     * not only classes.
     */
    override fun init(context: Context)
}
