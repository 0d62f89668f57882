/*
 * Receives query results for a picture fragment and routes them by the type fixed at construction.
 * Type 0 passes the list and hasMore straight to the fragment's handleQueryResult. Any other type
 * appends the page to the fragment's adapter after optional duplicate removal, then updates
 * load-more and the empty view.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.widget.RecyclerPreloadView;

import java.util.ArrayList;
import java.util.Iterator;

public final class PagingCallback extends QueryResultListener {
    public final int type;
    public final PictureFragment fragment;

    public PagingCallback(PictureFragment pictureFragment, int i) {
        this.type = i;
        this.fragment = pictureFragment;
    }

    @Override
    public final void onQueryResult(ArrayList list, boolean hasMore) {
        switch (type) {
            case 0:
                fragment.handleQueryResult(list, hasMore);
                return;
            default:
                {
                    PictureFragment pictureFragment = fragment;
                    // Drops the result when the host activity is destroyed, so no view is touched
                    // after teardown.
                    if (!ActivityStateHelper.isDestroyed(pictureFragment.getHostActivity())) {
                        pictureFragment.recyclerView.setEnabledLoadMore(hasMore);
                        // Nothing below runs unless recyclerView.m is true; load-more has already
                        // been updated above either way.
                        if (pictureFragment.recyclerView.m) {
                            try {
                                // Skip entries the adapter already holds
                                if (pictureFragment.config.removeDuplicates && pictureFragment.checkDuplicates) {
                                    Object lock = PictureFragment.LOCK;
                                    // Removal mutates the caller's list in place while holding the
                                    // fragment's shared static lock.
                                    synchronized (lock) {
                                        Iterator iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            if (pictureFragment.adapter.data.contains(iterator.next())) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Cleared whether the check ran, was skipped or threw, so
                                // deduplication applies at most to the next page after the flag is
                                // set.
                                pictureFragment.checkDuplicates = false;
                            }
                            if (list.size() > 0) {
                                // The old size is the first new position: with 20 items held and
                                // 15 added, notification starts at index 20.
                                int size = pictureFragment.adapter.data.size();
                                pictureFragment.adapter.data.addAll(list);
                                ImageGridAdapter adapter = pictureFragment.adapter;
                                adapter.notifyItemRangeChanged(size, adapter.getItemCount());
                                if (pictureFragment.emptyView.getVisibility() == View.VISIBLE) {
                                    pictureFragment.emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                pictureFragment.handleEmptyPage();
                            }
                            // A page under 10 items calls onScrolled with the current offsets,
                            // rerunning the view's scroll handling without a user scroll.
                            if (list.size() < 10) {
                                RecyclerPreloadView recyclerView = pictureFragment.recyclerView;
                                recyclerView.onScrolled(recyclerView.getScrollX(), pictureFragment.recyclerView.getScrollY());
                            }
                        }
                    }
                    return;
                }
        }
    }
}
