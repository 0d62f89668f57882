package com.at.welnonix.marketing.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.marketing.entity.AdDeliveryData
import com.at.welnonix.marketing.entity.AdEventReq
import com.at.welnonix.marketing.entity.AnnouncementListData
import com.at.welnonix.marketing.entity.EmptyData
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq
import unnamed.e01
import unnamed.mc2
import unnamed.no
import unnamed.xo2

/**
 * Marketing endpoints. Paths are relative, and every call is suspend, so it must run inside a
 * coroutine.
 */
interface MarketingApiService {
    @e01("/api/v1/ads/delivery")
    suspend fun getAdsDelivery(
        @xo2("channelCode") channelCode: String,
        @xo2("clientType") clientType: String,
        @xo2("adType") adType: String,
        @xo2("placement") placement: String? = null
    ): ApiResponse<AdDeliveryData>

    @e01("/api/v1/announcements")
    suspend fun getAnnouncements(
        @xo2("channelCode") channelCode: String? = null
    ): ApiResponse<AnnouncementListData>

    @mc2("/api/v1/ads/events")
    suspend fun reportAdEvent(@no req: AdEventReq): ApiResponse<EmptyData>

    @mc2("/api/v1/ads/reward-claims")
    suspend fun claimReward(@no req: RewardClaimReq): ApiResponse<RewardClaimData>
}
