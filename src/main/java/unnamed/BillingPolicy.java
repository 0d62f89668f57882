package unnamed;

/**
 * The billing policy in force, as the connect and entitlement code reads it (ConnectPermission is
 * the one implementation). A policy that does not allow connecting has no entitlement left.
 */
public interface BillingPolicy {
    boolean isAllowConnect();

    default boolean hasRemainingEntitlement() {
        return isAllowConnect();
    }

    default boolean canConnect() {
        return isAllowConnect();
    }
}
