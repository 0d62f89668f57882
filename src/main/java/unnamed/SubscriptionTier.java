/*
 * Two subscription levels, FREE and then PRO, in that ordinal order.
 */
package unnamed;

public enum SubscriptionTier {
    FREE,
    PRO
}
