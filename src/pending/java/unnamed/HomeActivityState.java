/*
 * Suspend frame for LoginMarketingCallback.onLoginResult that keeps the activity and an index
 * across suspension. On resume it stores the result, sets label's sign bit, and re-enters
 * onLoginResult with this frame and a null first argument.
 */
package unnamed;

import com.at.welnonix.main.ui.main.MainHomeActivity;

import kotlin.coroutines.Continuation;

public final class HomeActivityState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public MainHomeActivity activity;
    public int savedIndex;
    public Object result;
    public int label;
    public final LoginMarketingCallback callback;

    public HomeActivityState(LoginMarketingCallback callback, Continuation continuation) {
        super(continuation);
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.callback.onLoginResult(null, this);
    }
}
