package com.at.welnonix.update.http

import retrofit2.http.GET
import retrofit2.http.Query
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.update.entity.AppVersionData

/** 网络客户端接口 */
interface ApiService {
    /** 获取app版本信息 */
    @GET("/api/v1/app/version")
    suspend fun getAppVersion(@Query("channelCode") channelCode: String): ApiResponse<AppVersionData>
}
