/*
 * Wraps a billing policy and answers whether connecting is allowed by reading its nullable
 * allow-connect flag.
 */
package com.at.welnonix.mine.entity.auth;

import unnamed.BillingPolicy;

public final class ConnectPermission implements BillingPolicy {

    public final BillingPolicyData.Policy policy;

    public ConnectPermission(BillingPolicyData.Policy policy) {
        this.policy = policy;
    }

    @Override
    public final boolean isAllowConnect() {
        Boolean allowConnect = this.policy.getAllowConnect();
        // A missing flag counts as not allowed.
        return allowConnect != null ? allowConnect : false;
    }
}
