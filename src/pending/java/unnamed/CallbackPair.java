/*
 * Immutable pair of a TaskListener and an AppGlobals, fixed at construction.
 */
package unnamed;

public final class CallbackPair {
    public final TaskListener callback;
    public final AppGlobals context;

    public CallbackPair(TaskListener callback, AppGlobals context) {
        this.callback = callback;
        this.context = context;
    }
}
