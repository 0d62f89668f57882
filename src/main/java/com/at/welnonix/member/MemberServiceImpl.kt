/*
 * Implements IMemberService by reading the entitlement held in MineServiceLocator; init does
 * nothing.
 */
package com.at.welnonix.member

import android.content.Context
import com.at.welnonix.export.member.IMemberService
import unnamed.MineServiceLocator

class MemberServiceImpl : IMemberService {
    override fun init(context: Context) {
    }

    /**
     * Only the exact type "paid_subscription" counts; a null value or data, or any thrown
     * exception, yields false.
     */
    override val isVip: Boolean get() {
        return runCatching {
            (MineServiceLocator.getInstance().entitlement.value)?.data?.entitlementType == "paid_subscription"
        }.getOrElse { false }
    }
}
