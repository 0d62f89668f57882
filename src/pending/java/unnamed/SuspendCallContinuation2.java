/*
 * Continuation state for a suspending call to CertificateChecker.sendRequest. On resume, o saves
 * the result, sets label's sign bit to mark re-entry, and calls sendRequest again with null and
 * itself. A suspended marker is passed straight through; any other value is wrapped in
 * ResultUtils.
 */
package unnamed;

public final class SuspendCallContinuation2 extends Continuation2 {

    public final CertificateChecker function;
    public int label;
    public Object result;

    public SuspendCallContinuation2(CertificateChecker checker, Continuation2 continuation) {
        super(continuation);
        function = checker;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sendRequest = function.sendRequest(null, this);
        if (sendRequest == e70.COROUTINE_SUSPENDED) {
            return sendRequest;
        }
        return new ResultUtils(sendRequest);
    }
}
