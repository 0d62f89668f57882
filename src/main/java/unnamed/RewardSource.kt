package unnamed

import com.at.welnonix.member.promo.entity.RewardListData
import com.at.welnonix.member.promo.entity.RewardSummaryData
import com.at.welnonix.member.promo.http.RewardApiService
import com.at.welnonix.member.promo.http.isOk
import com.at.welnonix.member.promo.http.rewardApiService

/**
 * The promotion rewards of the signed-in user (MultiCallbackHandler kind 15): a failed reply
 * throws, a reply without data gives null.
 */
class RewardSource {
    private val service: RewardApiService by lazy { rewardApiService() }

    suspend fun fetchRewardList(page: Int, size: Int): RewardListData? {
        val response = service.getRewardRecords(page = page, pageSize = size)
        if (!response.isOk()) {
            throw response.exception("reward list fail")
        }
        return response.data ?: null.also { Logger2.log("reward list data null") }
    }

    suspend fun fetchRewardSummary(): RewardSummaryData? {
        val response = service.getRewardSummary()
        if (!response.isOk()) {
            throw response.exception("reward summary fail")
        }
        return response.data ?: null.also { Logger2.log("reward summary data null") }
    }
}
