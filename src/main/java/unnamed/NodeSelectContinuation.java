package unnamed;

import com.at.welnonix.speed.entity.NodeListData;
import com.at.welnonix.speed.ui.NodeSelectActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds refreshLatencies's local state across suspension points so the call can resume where it
 * left off.
 */
public final class NodeSelectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SubscriptionTier tier;
    public final NodeSelectActivity this$0;
    public NodeListData data;
    public String tag;
    public ConcurrentHashMap cache;
    public boolean connected;
    public Object result;
    public int label;

    public NodeSelectContinuation(NodeSelectActivity nodeSelectActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = nodeSelectActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object runNodeLoad;
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, so refreshLatencies
        // continues from its saved state using result.
        this.label |= Integer.MIN_VALUE;
        runNodeLoad = this.this$0.refreshLatencies(null, null, this);
        return runNodeLoad;
    }
}
