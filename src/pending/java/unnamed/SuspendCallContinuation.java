/*
 * Continuation object for the suspending CallbackCollector.collect, resuming it with the result it
 * is given.
 */
package unnamed;

public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
    public CallbackCollector callee;
    public CollectorState context;
    public Object result;
    public int label;
    public final CallbackCollector collector;
    
    public SuspendCallContinuation(final CallbackCollector collector, final kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.collector = collector;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label marks this as a resumption, so collect continues from its
        // saved state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return CallbackCollector.collect(this.collector, this);
    }
}
