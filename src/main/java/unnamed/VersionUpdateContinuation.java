/*
 * Holds the suspension state for VersionUpdateActivity.observeInstallStatus. When resumed,
 * invokeSuspend stores the result, sets the sign bit of resultFlags and calls observeInstallStatus
 * again with this same object.
 */
package unnamed;

import com.at.welnonix.mine.ui.settings.VersionUpdateActivity;

public final class VersionUpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int resultFlags;
    public final VersionUpdateActivity activity;

    public VersionUpdateContinuation(VersionUpdateActivity activity, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR leaves any lower flag bits intact.
        this.resultFlags |= Integer.MIN_VALUE;
        return VersionUpdateActivity.observeInstallStatus(this.activity, this);
    }
}
