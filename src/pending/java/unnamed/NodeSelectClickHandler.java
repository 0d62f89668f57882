package unnamed;

import com.at.welnonix.speed.ui.NodeSelectActivity;

/**
 * One handler for three actions chosen by viewType: 0 selects a category, 1 switches to the free
 * tab, any other value to the pro tab.
 */
public final class NodeSelectClickHandler implements ActionHandler2 {

    public final int viewType;
    public final NodeSelectActivity activity;

    public NodeSelectClickHandler(NodeSelectActivity activity, int viewType) {
        this.viewType = viewType;
        this.activity = activity;
    }

    @Override
    public final Object handle(Object subscriberWithResult) {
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

            case 1:
                this.activity.switchTab(NodeCategory.FREE);
                return sv3.a;

            default:
                this.activity.switchTab(NodeCategory.PRO);
                return sv3.a;
        }
    }
}
