/*
 * Continuation frame for a suspending CommDomain.retryWithDelay call that keeps its key, timeout,
 * step and context across suspension. On resume it stores the result, sets the sign bit of label
 * and calls retryWithDelay again, passing itself.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

public final class ContextLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String key;
    public long timeoutMillis;
    public int step;
    public Context context;
    public int label;
    public Object result;

    public ContextLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommDomain.retryWithDelay(0, 0L, null, null, this);
    }
}
