/*
 * Coroutine continuation for a suspended NodeApi.checkCertificate call. invokeSuspend saves the
 * resumed value, sets the sign bit of resultLabel and calls checkCertificate again with itself.
 * COROUTINE_SUSPENDED is passed through; any other result is wrapped in ResultKt.
 */
package unnamed;

public final class ResultContinuation extends Continuation2 {
    public Object result;
    public int resultLabel;
    public final NodeApi nodeApi;

    public ResultContinuation(NodeApi nodeApi, Continuation2 continuation2) {
        super(continuation2);
        this.nodeApi = nodeApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        Object checkCertificate = this.nodeApi.checkCertificate(null, this);
        return checkCertificate == CoroutineSingletons.COROUTINE_SUSPENDED ? checkCertificate : new ResultKt(checkCertificate);
    }
}
