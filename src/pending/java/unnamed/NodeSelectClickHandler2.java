/*
 * Handles a click on a node choice: it closes the dialog, applies the chosen node with its
 * callback, plan type and list on the activity, selects it, and refreshes both the free and pro
 * tab items.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.speed.entity.NodeDto;
import com.at.welnonix.speed.entity.NodeListData;
import com.at.welnonix.speed.ui.NodeSelectActivity;

public final class NodeSelectClickHandler2 implements ActionHandler2 {
   public final AdItem2 callback;
   public final StyledDialog dialog;
   public final NodeSelectActivity activity;
   public final NodeDto node;
   public final SubscriptionTier planType;
   public final NodeListData nodeList;

   public NodeSelectClickHandler2( StyledDialog dialog,  NodeSelectActivity activity,  NodeDto node,  AdItem2 callback,  SubscriptionTier planType,  NodeListData nodeList) {
      this.dialog = dialog;
      this.activity = activity;
      this.node = node;
      this.callback = callback;
      this.planType = planType;
      this.nodeList = nodeList;
   }

   /**
    * Generic entry point that casts its argument to a View, runs the click and returns sv3.a.
    */
   public Object invoke(Object view) {
      this.invoke((View)view);
      return sv3.a;
   }

   public final void invoke( View it) {
      int initialState = NodeSelectActivity.INITIAL_STATE;
      it.getClass();
      this.dialog.dismiss();
      // The selection state is captured before applySelection runs, so selectNode receives the
      // state from before this click.
      SelectionState state = NodeSelectActivity.captureSelectionState();
      this.activity.applySelection(this.node, this.callback, this.planType, this.nodeList);
      this.activity.selectNode(this.callback, this.node.getNodeId(), state);
      this.activity.submitTabItems(SubscriptionTier.FREE);
      this.activity.submitTabItems(SubscriptionTier.PRO);
   }
}
