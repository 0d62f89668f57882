/*
 * Continuation for the suspending syncRoutingRules of RoutingRulesStore, keeping the values saved
 * across a suspension and re-entering that method when resumed.
 */
package unnamed;

import android.content.Context;

public final class SuspendContinuationWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;
    public MmkvPreferences state;
    public Object result;
    public int label;
    public final RoutingRulesStore owner;

    public SuspendContinuationWrapper(RoutingRulesStore routingRulesStore, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = routingRulesStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so syncRoutingRules can tell a
        // re-entry from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncRoutingRules(null, this);
    }
}
