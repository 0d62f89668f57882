/*
 * Retrofit declarations for the two start-up calls: app initialization data and the list of
 * communication domains, both wrapped in ApiResponse.
 */
package com.at.welnonix.main.http

import retrofit2.http.GET
import retrofit2.http.Query
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import com.at.welnonix.main.entity.InitializationData

interface InitApiService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so by default only clientType is
     * sent.
     */
    @GET("/api/v1/app/initialization")
    suspend fun getInitialization(
        @Query("channelCode") channelCode: String? = null,
        @Query("clientType") clientType: String = "mobile"
    ): ApiResponse<InitializationData>

    @GET("/api/v1/communication-domains")
    suspend fun getCommunicationDomains(): ApiResponse<CommunicationDomainsData>
}
