/*
 * Two values telling whether a network is usable.
 */
package unnamed;

public enum NetworkAvailability {
    Available,
    Unavailable
}
