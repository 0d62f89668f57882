/*
 * An immutable wrapper for one ActivityFunction, fixed at construction.
 */
package unnamed;

public final class ValueHolder {
    public final ActivityFunction value;

    public ValueHolder(ActivityFunction activityFunction) {
        this.value = activityFunction;
    }
}
