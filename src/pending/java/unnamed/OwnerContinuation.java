/*
 * Keeps the suspended state of OwnerFlow.transformSuspend. On resume it stores the outcome, flags
 * the label and calls transformSuspend again on the same owner with this continuation.
 */
package unnamed;

public final class OwnerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final OwnerFlow owner;
    public Object result;

    public OwnerContinuation(OwnerFlow ownerFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = ownerFlow;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.owner.transformSuspend(null, this);
    }
}
