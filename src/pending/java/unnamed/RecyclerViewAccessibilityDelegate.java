/*
 * Accessibility delegate for a RecyclerView that forwards accessibility events, node info and
 * actions to the view's layout manager. It does so only when no adapter updates are pending and a
 * layout manager is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerView mRecyclerView;
    public final ItemDelegate mItemDelegate;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        // The item delegate is built with a back-reference to this delegate.
        this.mItemDelegate = new ItemDelegate(this);
    }

    // While adapter updates are pending, the layout manager is not asked for accessibility data.
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        if (view instanceof RecyclerView && !mRecyclerView.hasPendingAdapterUpdates()) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // Base node info comes from mOriginalDelegate, filled into the wrapped platform node
        // before the layout manager adds its own.
        mOriginalDelegate.onInitializeAccessibilityNodeInfo(view, info.mInfo);
        RecyclerView recyclerView = this.mRecyclerView;
        // This uses mRecyclerView's layout manager, whatever view was passed in.
        if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfo(info);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle args) {
        // If the base delegate already handled the action, the layout manager is not consulted.
        if (super.performAccessibilityAction(view, action, args)) {
            return true;
        }
        RecyclerView recyclerView = this.mRecyclerView;
        if (!recyclerView.hasPendingAdapterUpdates() && recyclerView.getLayoutManager() != null) {
            return recyclerView.getLayoutManager().performAccessibilityAction(action, args);
        }
        // Pending adapter updates or a missing layout manager leave the action unhandled.
        return false;
    }
}
