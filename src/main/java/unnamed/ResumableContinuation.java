package unnamed;

public final class ResumableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final NavApiClient owner;

    public ResumableContinuation(NavApiClient owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so getBanners can tell a resumed call from a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getBanners(this);
    }
}
