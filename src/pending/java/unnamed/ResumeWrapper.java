/*
 * Continuation used when a suspended collect call in MultiCallbackHandler resumes.
 */
package unnamed;

public final class ResumeWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final MultiCallbackHandler owner;

    public ResumeWrapper(MultiCallbackHandler multiCallbackHandler, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.owner = multiCallbackHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resumed, so collect re-enters its state
        // machine instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
