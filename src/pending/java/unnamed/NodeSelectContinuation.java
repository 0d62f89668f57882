package unnamed;

import com.at.welnonix.speed.entity.NodeListData;
import com.at.welnonix.speed.ui.NodeSelectActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds runNodeLoad's local state across suspension points so the call can resume where it left
 * off.
 */
public final class NodeSelectContinuation extends Continuation2 {
    public SubscriptionTier tier;
    public final NodeSelectActivity this$0;
    public NodeListData data;
    public String tag;
    public ConcurrentHashMap cache;
    public boolean connected;
    public Object result;
    public int label;

    public NodeSelectContinuation(NodeSelectActivity nodeSelectActivity, Continuation2 continuation) {
        super(continuation);
        this.this$0 = nodeSelectActivity;
    }

    @Override
    public final Object o(Object obj) {
        Object runNodeLoad;
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, so runNodeLoad continues
        // from its saved state using result.
        this.label |= Integer.MIN_VALUE;
        runNodeLoad = NodeSelectActivity.runNodeLoad(this.this$0, null, null, this);
        return runNodeLoad;
    }
}
