/*
 * Three scope modes with ordinals 0 to 2: SMART, GLOBAL, SPECIFIED.
 */
package unnamed;

public enum ScopeMode {
    SMART,
    GLOBAL,
    SPECIFIED;
}
