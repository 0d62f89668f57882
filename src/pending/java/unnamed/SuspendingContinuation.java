/*
 * A resumable continuation for EmitterFlow's suspending emitPendingOrStartRemaining, which holds
 * that call's saved locals and state label between suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation extends ContinuationBase {

    public EmitterFlow L$0;
    public Object result;
    public int label;
    public Object savedState;
    public final EmitterFlow this$0;

    public SuspendingContinuation(EmitterFlow emitter, Continuation continuation) {
        super(continuation);
        this.this$0 = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption, so the re-entered method continues from the
        // saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emitPendingOrStartRemaining(null, this);
    }
}
