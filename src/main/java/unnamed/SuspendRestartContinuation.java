/*
 * Continuation frame for a suspending retrofit2 call. On resume it stores the result, marks label
 * and re-enters KotlinExtensions.suspendAndThrow with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendRestartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;

    public SuspendRestartContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit of label lets the re-entered function tell that it is resuming this
        // continuation rather than starting a new call.
        this.label |= Integer.MIN_VALUE;
        return retrofit2.KotlinExtensions.suspendAndThrow(null, this);
    }
}
