package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation state for a suspending call on {@link AdStateCollector}; resuming re-enters
 * the collector's suspending method.
 */
public final class ContinuationImpl2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final AdStateCollector delegate;

    // Saved state across suspension points
    public int label;
    public Object result;
    public Object savedState;
    public AdStateCollector flowCollector;
    
    public ContinuationImpl2(AdStateCollector delegate, Continuation completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Preserve result
        this.result = result;
        // mark as resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters collect with this continuation so it can read the saved fields.
        return this.delegate.collect(null, this);
    }
}
