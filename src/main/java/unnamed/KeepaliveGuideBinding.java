/*
 * Holds the keepalive guide dialog's views: a later button and three rows for battery, exact alarm
 * and vendor settings. getRoot returns the outer ConstraintLayout typed as View.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of dialog_keepalive_guide that KeepaliveGuideDialog keeps. */
public final class KeepaliveGuideBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnLater;
    public final TextView rowBattery;
    public final TextView rowExactAlarm;
    public final TextView rowVendor;

    /**
     * All four controls after the root are TextView, so swapping two rows compiles but wires each
     * row to the wrong setting.
     */
    public KeepaliveGuideBinding(ConstraintLayout rootView, TextView btnLater, TextView rowBattery, TextView rowExactAlarm, TextView rowVendor) {
        this.rootView = rootView;
        this.btnLater = btnLater;
        this.rowBattery = rowBattery;
        this.rowExactAlarm = rowExactAlarm;
        this.rowVendor = rowVendor;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
