/*
 * A continuation that resumes CertificateChecker.query. On resumption it stores the result and
 * calls query again with itself. A suspended outcome is passed through unchanged, and any other
 * outcome is wrapped in ResultUtils.
 */
package unnamed;

public final class SuspendContinuation2 extends Continuation2 {
    public Object result;
    public int label;
    public final CertificateChecker outer;

    public SuspendContinuation2(CertificateChecker owner, Continuation2 completion) {
        super(completion);
        this.outer = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed before re-entering the suspending call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.outer.query(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultUtils(outcome);
    }
}
