/*
 * Declares the Retrofit endpoints for the current user's reward list and reward summary; each is a
 * suspend call that returns its body wrapped in ApiResponse.
 */
package com.at.welnonix.member.promo.http

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.member.promo.entity.RewardListData
import com.at.welnonix.member.promo.entity.RewardSummaryData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 奖励明细 API。
 */
interface RewardApiService {
    /**
     * Retrofit leaves out a query parameter whose value is null, so the three filters are optional
     * while page and pageSize are always sent.
     */
    @GET("/api/v1/users/me/rewards")
    suspend fun getRewardRecords(
        @Query(value = "rewardType") rewardType: String? = null,
        @Query(value = "status") status: String? = null,
        @Query(value = "sourceType") sourceType: String? = null,
        @Query(value = "page") page: Int,
        @Query(value = "pageSize") pageSize: Int,
    ): ApiResponse<RewardListData>

    @GET("/api/v1/users/me/rewards/summary")
    suspend fun getRewardSummary(): ApiResponse<RewardSummaryData>
}
