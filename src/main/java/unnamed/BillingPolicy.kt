package unnamed

/** A billing policy state as the mine service hands it out (ConnectPermission is one). */
interface BillingPolicy
