package unnamed

import android.graphics.Typeface
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.EntitlementData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * The mine tab's source (MineFragment's getMineService()): the session's user joined with the
 * entitlement of the billing policy in force, and the display ads of the tab's banner slot.
 */
class MineService(private val session: UserSessionManager) {

    /** The logged-in user with the entitlement; null when logged out. */
    val userInfoFlow: Flow<MineUserInfo?> =
        session.userInfoFlow.combine(session.entitlementFlow) { user, event ->
            user?.let { MineUserInfo.of(it, event?.entitlement) }
        }

    /**
     * The plan binds (the plan name and reminder thresholds of each server group): no endpoint the
     * code names serves them, so none are held and the header takes the billing policy's plan.
     */
    val globalConfigFlow: Flow<MineConfig?> = flowOf(null)

    /** The banner slot's display ads ("me1"), read once per collection; a failed read gives none. */
    val appConfigFlow: Flow<MineConfig?> = flow {
        emit(MineConfig(ads = runCatching { IMarketingService.instance.fetchAdsList("display", "me1") }.getOrNull()))
    }

    fun isLoggedIn(): Boolean = session.isLoggedIn
}

/** The plan binds and the banner's display ads. */
data class MineConfig(
    val groupBinds: List<GroupBind>? = null,
    val ads: List<AdItem>? = null,
)

/** One server group's plan: its name by language and the reminder thresholds (days; % of quota). */
data class GroupBind(
    val serverGroupId: Int?,
    val planId: Int,
    val planNameI18n: Map<String, String>?,
    val remindExpire: Int,
    val remindTraffic: Int,
)

/**
 * The header's user: the account's id, e-mail, group and expiry (server seconds), which
 * UserSessionManager.applyBillingPolicy keeps in step with the entitlement (0 unless paid, which
 * the mine tab shows as unlimited), with the entitlement's plan and remaining traffic. No quota is
 * given, so traffic never counts as running out.
 */
data class MineUserInfo(
    val id: String?,
    val email: String?,
    val group: Int,
    val planName: String,
    val expiredAt: Long,
    val remainTrafficBytes: Long,
    val trafficQuotaBytes: Long,
    val level: String,
) {
    companion object {
        fun of(user: UserInfo, entitlement: EntitlementData?): MineUserInfo {
            val paid = entitlement?.entitlementType == "paid_subscription"
            return MineUserInfo(
                id = user.id,
                email = user.email,
                group = user.group ?: 0,
                planName = entitlement?.planName.orEmpty(),
                expiredAt = user.getUserExpirationTime(),
                remainTrafficBytes = entitlement?.trafficRemainingBytes ?: 0L,
                trafficQuotaBytes = 0L,
                level = AppContext.get().getString(if (paid) R.string.mine_badge_member else R.string.mine_badge_free),
            )
        }
    }
}

/** The mine tab's source on the session. */
fun getMineService(): MineService = MineService(UserSessionManager.instance)

/** Now in seconds on the server's clock (the offset ContentSecurityInterceptor keeps). */
fun nowServerSeconds(): Long = (System.currentTimeMillis() + ServerClock.INSTANCE.offsetMillis()) / 1000L

/** Bold or normal text, keeping the typeface. */
fun TextView.setBold(bold: Boolean) {
    typeface = Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}
