/*
 * Click handler for a row in SpeedNodeAdapter that forwards the bound AdItem2 to one of the
 * adapter's callbacks, chosen by the type given at construction. Each click first asks this
 * listener's own ClickGuard whether it may proceed.
 */
package unnamed;

import android.view.View;

public final class AdClickListener implements View.OnClickListener {

    // === Fields ===
    public final int type;
    public final SpeedNodeAdapter adapter;
    public final AdItem2 item;
    public final ClickGuard clickGuard;

    // === Constructor ===
    public AdClickListener(SpeedNodeAdapter adapter, AdItem2 item, int type) {
        SpeedNodeAdapter outer = adapter;
        this.type = type;
        this.adapter = outer;
        this.item = item;
        // Every type gets a fresh ClickGuard, so no guard is shared between listeners.
        switch (type) {
            case 1:
                this.clickGuard = new ClickGuard();
                return;
            case 2:
                this.clickGuard = new ClickGuard();
                return;
            default:
                this.clickGuard = new ClickGuard();
                return;
        }
    }

    // === Public API ===
    @Override
    public void onClick(View view) {
        // Types 0 and 1 go to selectionCallback; any other type goes to rowListener.
        switch (this.type) {
            case 0:
                if (this.clickGuard.canClick()) {
                    this.adapter.selectionCallback.onAction(this.item);
                }
                return;
            case 1:
                if (this.clickGuard.canClick()) {
                    this.adapter.selectionCallback.onAction(this.item);
                }
                return;
            default:
                if (this.clickGuard.canClick()) {
                    this.adapter.rowListener.onAction(this.item);
                }
                return;
        }
    }
}
