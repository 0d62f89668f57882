/*
 * Continuation holding the suspended state of a coroutine that calls FlowKt.first; its fields keep
 * the flow, holder and collector across suspension, and label tracks the resume point.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.flow.Flow flowState;
    public ValueHolder2 scopeHolder;
    public kotlinx.coroutines.flow.FlowCollector resultCollector;
    public Object result;
    public int label;

    public ResumableContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return kotlinx.coroutines.flow.FlowKt.first(null, null, this);
    }
}
