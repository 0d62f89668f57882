/*
 * Holds the settings screen's views in final fields, set once by the constructor, so that callers
 * reach each view directly instead of searching the hierarchy; getRoot hands back the outer
 * LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of activity_settings; SettingsActivity.createBinding looks them up. */
public final class SettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnLogout;
    public final View itemAboutDivider;
    public final LinearLayout itemAccountSecurity;
    public final LinearLayout itemDevice;
    public final LinearLayout itemKeepalive;
    public final View itemKeepaliveDivider;
    public final LinearLayout itemVersion;
    public final View titleBar;
    public final TextView tvKeepaliveState;

    /**
     * The constructor stores each argument exactly as given and checks none of them, so a null
     * passed in stays null in its field.
     */
    public SettingsBinding(LinearLayout rootView, TextView btnLogout, View itemAboutDivider, LinearLayout itemAccountSecurity,
            LinearLayout itemDevice, LinearLayout itemKeepalive, View itemKeepaliveDivider, LinearLayout itemVersion,
            View titleBar, TextView tvKeepaliveState) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.itemAboutDivider = itemAboutDivider;
        this.itemAccountSecurity = itemAccountSecurity;
        this.itemDevice = itemDevice;
        this.itemKeepalive = itemKeepalive;
        this.itemKeepaliveDivider = itemKeepaliveDivider;
        this.itemVersion = itemVersion;
        this.titleBar = titleBar;
        this.tvKeepaliveState = tvKeepaliveState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
