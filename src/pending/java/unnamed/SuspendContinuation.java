/*
 * Continuation for a suspending CertificateChecker.refresh call: invokeSuspend stores the resumed
 * value and re-enters refresh with this object.
 */
package unnamed;

public final class SuspendContinuation extends Continuation2 {
    public final CertificateChecker owner;
    public Object result;
    public int label;

    public SuspendContinuation(CertificateChecker owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering refresh.
        this.label |= Integer.MIN_VALUE;
        Object result = this.owner.refresh(this);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        // Non-suspended results are wrapped in ResultUtils; the suspension marker is returned
        // unwrapped.
        return new ResultUtils(result);
    }
}
