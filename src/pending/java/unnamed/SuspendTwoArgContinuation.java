/*
 * Continuation state for a suspending call to CoroutineRequester.requestRange. On resume, o saves
 * the result, sets label's sign bit to mark re-entry, and calls requestRange again with 0, 0 and
 * itself. A suspended marker is returned as it is; any other value is wrapped in ResultUtils.
 */
package unnamed;

public final class SuspendTwoArgContinuation extends Continuation2 {

    public final CoroutineRequester function;
    public int label;
    public Object result;

    public SuspendTwoArgContinuation(CoroutineRequester requester, Continuation2 continuation) {
        super(continuation);
        function = requester;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object requestRange = function.requestRange(0, 0, this);
        if (requestRange == e70.COROUTINE_SUSPENDED) {
            return requestRange;
        }
        return new ResultUtils(requestRange);
    }
}
