/*
 * Contract for a popup that owns a ListView and can be shown, dismissed and queried.
 */
package unnamed;

import android.widget.ListView;

public interface PopupController {
    ListView getContent();

    boolean isShowing();

    void dismiss();

    void show();
}
