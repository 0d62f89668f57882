/*
 * Holds the state of a suspended collect call so it can resume. invokeSuspend stores the outcome
 * and flags the label. It then re-enters CoroutineBuilders2.collect with this object, passing null
 * for the other arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CollectContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CollectorBlock collector;
    public int label;
    public Object result;
    public SpeedTestRunner source;

    public CollectContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return CoroutineBuilders2.collect(null, null, this);
    }
}
