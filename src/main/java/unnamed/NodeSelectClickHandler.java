package unnamed;

import com.at.welnonix.speed.ui.NodeSelectActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One handler for three actions chosen by viewType: 0 selects a category, 1 switches to the free
 * tab, any other value to the pro tab. Case 0 waits in NodeSelectClickHandlerCases (pending).
 */
public final class NodeSelectClickHandler implements Function1 {

    public final int viewType;
    public final NodeSelectActivity activity;

    public NodeSelectClickHandler(NodeSelectActivity activity, int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object subscriberWithResult) {
        switch (viewType) {
            case 1:
                this.activity.switchTab(SubscriptionTier.FREE);
                return Unit.INSTANCE;

            default:
                this.activity.switchTab(SubscriptionTier.PRO);
                return Unit.INSTANCE;
        }
    }
}
