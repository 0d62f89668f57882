/*
 * Coroutine continuation for AdStateCollector.collect: when resumed, it stores the result, sets
 * the sign bit of state, and calls collect again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ContinuationWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AdStateCollector owner;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }

    public ContinuationWrapper(AdStateCollector adStateCollector, Continuation continuation) {
        super(continuation);
        this.owner = adStateCollector;
    }
}
