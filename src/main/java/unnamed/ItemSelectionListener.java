/*
 * Two callbacks on a MenuBuilder: one answers whether it is selectable, one reports its new
 * checked state.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ItemSelectionListener {
        boolean isSelectable(MenuBuilder item);

        void onItemChecked(MenuBuilder item, boolean isChecked);
    }
