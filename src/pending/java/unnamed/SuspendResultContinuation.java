/*
 * Continuation frame for a suspending StateInteractor.execute call. On resume it stores the
 * result, marks label and re-enters execute on the same interactor with itself. state and owner
 * are public slots that this class never assigns.
 */
package unnamed;

public final class SuspendResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public ProbeTask state;
    public StateInteractor owner;
    public final StateInteractor interactor;
    public Object result;

    public SuspendResultContinuation(final StateInteractor interactor, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.interactor = interactor;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label lets execute tell that it is resuming this continuation
        // rather than starting a new call.
        this.label |= Integer.MIN_VALUE;
        return this.interactor.execute(null, this);
    }
}
