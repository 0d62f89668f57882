package unnamed

import com.at.welnonix.mine.entity.auth.EntitlementData

/** The entitlement state UserSessionManager publishes (entitlementFlow), wrapping [EntitlementData]. */
class EntitlementStateEvent(@JvmField val entitlement: EntitlementData) {
    /** Other readers' names for the same data. */
    val info: EntitlementData get() = entitlement
    val data: EntitlementData get() = entitlement
}
