package com.at.welnonix.update.http

import com.at.welnonix.api.ApiResponse
import unnamed.ApiFactory

/** 网络客户端接口扩展函数 */
fun apiService(): ApiService = ApiFactory.create(ApiService::class.java)

/** 接口是否请求成功 */
fun ApiResponse<*>.isOk(): Boolean = isSuccessful()
