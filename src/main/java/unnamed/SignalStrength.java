/*
 * Four ordered signal levels, from NONE up to STRONG.
 */
package unnamed;

public enum SignalStrength {
    NONE,
    WEAK,
    MEDIUM,
    STRONG
}
