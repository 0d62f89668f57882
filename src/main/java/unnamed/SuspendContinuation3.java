package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

public final class SuspendContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Context context;

    public String name;

    public final TunnelSpeedController owner;

    public int index;

    public boolean done;

    @Nullable
    public Object result;

    public int label;

    public SuspendContinuation3(TunnelSpeedController owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the result and sets the top bit of label, then re-enters reportDisconnect with this
     * object. The other arguments are passed as null and 0.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.reportDisconnect(null, 0, null, this);
    }
}
