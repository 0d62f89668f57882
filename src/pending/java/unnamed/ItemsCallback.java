/*
 * Receives loaded items with their load result and dp size limits.
 */
package unnamed;

import java.util.List;

public interface ItemsCallback {

    void onItems(List items, LoadResult loadResult, float maxWidthDp, float maxHeightDp);

}
