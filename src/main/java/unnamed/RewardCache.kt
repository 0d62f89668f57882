package unnamed

import com.at.welnonix.member.promo.entity.RewardListData
import com.at.welnonix.member.promo.entity.RewardSummaryData
import com.squareup.moshi.JsonAdapter

/** The promotion screen's cache of the last summary and records, per user, in the app prefs. */
object RewardCache {
    @JvmField
    val listAdapter: Lazy<JsonAdapter<RewardListData>> = lazy { ApiFactory.moshi.adapter(RewardListData::class.java) }

    @JvmField
    val summaryAdapter: Lazy<JsonAdapter<RewardSummaryData>> = lazy { ApiFactory.moshi.adapter(RewardSummaryData::class.java) }

    /** prefix + user id, or null without a user. */
    @JvmStatic
    fun buildKey(prefix: String, userId: String): String? = if (userId.isBlank()) null else prefix + userId
}
