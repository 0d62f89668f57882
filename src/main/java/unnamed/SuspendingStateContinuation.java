/*
 * Continuation frame for a suspended SharedFlowImpl.collect call, with fields for the flow, slot,
 * job and collector kept across suspension. On resume it records the result, sets the sign bit of
 * label and calls collect on the owning flow again with a null collector. It always reports
 * COROUTINE_SUSPENDED to its caller.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final kotlinx.coroutines.flow.SharedFlowImpl owner;
    public kotlinx.coroutines.flow.SharedFlowImpl repository;
    public kotlinx.coroutines.flow.SharedFlowSlot source;
    public kotlinx.coroutines.Job target;
    public kotlinx.coroutines.flow.FlowCollector context;
    public int label;
    public Object result;

    public SuspendingStateContinuation(kotlinx.coroutines.flow.SharedFlowImpl stateRepository, Continuation continuation) {
        super(continuation);
        // The owner is fixed here; the other frame fields start null.
        this.owner = stateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.collect(null, this);
        return kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
