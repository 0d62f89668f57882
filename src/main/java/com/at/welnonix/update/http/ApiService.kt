package com.at.welnonix.update.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.update.entity.AppVersionData
import unnamed.e01
import unnamed.xo2

/** 网络客户端接口 */
interface ApiService {
    /** 获取app版本信息 */
    @e01("/api/v1/app/version")
    suspend fun getAppVersion(@xo2("channelCode") channelCode: String): ApiResponse<AppVersionData>
}
