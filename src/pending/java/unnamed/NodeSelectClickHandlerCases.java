package unnamed;

import com.at.welnonix.speed.ui.NodeSelectActivity;

// The case of the merged NodeSelectClickHandler that waits; its built cases (1, the free tab, and
// the default, the pro tab) are in src/main/java/unnamed/NodeSelectClickHandler.java. It joins it
// when what it names exists:
// - case 0 (a category picked on MultiTypeAdapter, pending, the only one constructing it): the
//   activity's adapters are SpeedNodeAdapter, not NodeAdapter (pending), and have no collapsed or
//   setEnabled; NodeSelectActivity.onCategorySelected (no member). NodeCategory is the built
//   SubscriptionTier.
final class NodeSelectClickHandlerCases {
    public final Object invoke(Object subscriberWithResult) {
        NodeAdapter objectList;

        switch (viewType) {
            case 0:
                NodeCategory node = (NodeCategory) subscriberWithResult;
                NodeCategory nodeCategory = NodeCategory.FREE;

                // Every category other than FREE uses the pro adapter.
                if (node != nodeCategory) {
                    NodeSelectActivity nodeSelectActivity = this.activity;
                    objectList = nodeSelectActivity.proAdapter;
                    if (objectList == null) {
                        CommonUtils.throwUninitialized("proAdapter");
                        throw null;
                    }
                } else {
                    NodeSelectActivity nodeSelectActivity2 = this.activity;
                    objectList = nodeSelectActivity2.freeAdapter;
                    if (objectList == null) {
                        CommonUtils.throwUninitialized("freeAdapter");
                        throw null;
                    }
                }

                // Expands a collapsed list before enabling it, and redraws only when the collapsed
                // state actually changed.
                if (objectList.collapsed) {
                    objectList.collapsed = false;
                    objectList.notifyDataSetChanged();
                }
                objectList.setEnabled(true);
                // Runs after the adapter is expanded and enabled.
                this.activity.onCategorySelected(node);

                return sv3.a;

        }
        return null;
    }
}
