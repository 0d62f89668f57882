/*
 * Declares the suspend HTTP endpoints for ad delivery, announcements, ad event reporting and
 * reward claims, each returning an ApiResponse that wraps its typed payload.
 */
package com.at.welnonix.marketing.http

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.marketing.entity.AdDeliveryData
import com.at.welnonix.marketing.entity.AdEventReq
import com.at.welnonix.marketing.entity.AnnouncementListData
import com.at.welnonix.marketing.entity.EmptyData
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq

interface MarketingApiService {
    /**
     * Fetches ads for a channel, client type and ad type; placement defaults to null, and Retrofit
     * leaves a null query value out of the URL.
     */
    @GET("/api/v1/ads/delivery")
    suspend fun getAdsDelivery(
        @Query("channelCode") channelCode: String,
        @Query("clientType") clientType: String,
        @Query("adType") adType: String,
        @Query("placement") placement: String? = null
    ): ApiResponse<AdDeliveryData>

    /**
     * With no channelCode the query parameter is omitted, so the request carries no channel
     * filter.
     */
    @GET("/api/v1/announcements")
    suspend fun getAnnouncements(
        @Query("channelCode") channelCode: String? = null
    ): ApiResponse<AnnouncementListData>

    @POST("/api/v1/ads/events")
    suspend fun reportAdEvent(@Body req: AdEventReq): ApiResponse<EmptyData>

    @POST("/api/v1/ads/reward-claims")
    suspend fun claimReward(@Body req: RewardClaimReq): ApiResponse<RewardClaimData>
}
