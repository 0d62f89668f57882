package unnamed;

public final class ResumableContinuation extends Continuation2 {
    public int label;
    public Object result;
    public final CoroutineOwner owner;

    public ResumableContinuation(CoroutineOwner owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so fetchCarouselBanners can tell a resumed call from a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCarouselBanners(this);
    }
}
