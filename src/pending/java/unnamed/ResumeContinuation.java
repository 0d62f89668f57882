/*
 * Resumes a suspended RangeFetcher.fetchRange call. It stores the result, sets the label's sign
 * bit, and calls fetchRange(0, 0, this) again. A suspended marker is returned as is; any other
 * outcome is wrapped in ResultUtils.
 */
package unnamed;

public final class ResumeContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final RangeFetcher fetcher;

    public ResumeContinuation(RangeFetcher fetcher, Continuation2 completion) {
        super(completion);
        this.fetcher = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.fetcher.fetchRange(0, 0, this);
        if (outcome == SuspendState.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new ResultUtils(outcome);
    }
}
