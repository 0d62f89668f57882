package com.at.welnonix.main.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import com.at.welnonix.main.entity.InitializationData
import unnamed.e01
import unnamed.xo2

interface InitApiService {
    /**
     * clientType defaults to "mobile" when callers omit it; channelCode defaults to null.
     */
    @e01("/api/v1/app/initialization")
    suspend fun getInitialization(
        @xo2("channelCode") channelCode: String? = null,
        @xo2("clientType") clientType: String = "mobile"
    ): ApiResponse<InitializationData>

    @e01("/api/v1/communication-domains")
    suspend fun getCommunicationDomains(): ApiResponse<CommunicationDomainsData>
}
