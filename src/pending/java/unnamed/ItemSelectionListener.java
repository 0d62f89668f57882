package unnamed;

/**
 * Callbacks that decide whether a menu item can be selected and report changes to its checked
 * state.
 */
public interface ItemSelectionListener {
        boolean isSelectable(MenuModel item);

        void onItemChecked(MenuModel item, boolean isChecked);
    }
