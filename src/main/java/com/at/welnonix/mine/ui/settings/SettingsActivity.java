/*
 * Builds the main settings screen with account security, device and keepalive rows, an optional
 * version row and a logout button. initData gives each row a SettingsClickListener with its own
 * code and hides the version row when DispatcherProvider reports no support. It also shows logout
 * only for a signed-in user. refreshKeepaliveState turns two KeepaliveUtils checks into an on or
 * off label and runs both during setup and on every onResume. checkLoginAndNavigate sends a
 * signed-out user to the login route and reports whether it did so.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;

import unnamed.BaseActivity;
import unnamed.EdgeToEdgeHelper;
import unnamed.DispatcherProvider;
import unnamed.Logger2;
import unnamed.Preconditions;
import unnamed.PrefsHolder;
import unnamed.Router;
import unnamed.RoutePostcard;
import unnamed.SettingsBinding;
import unnamed.SettingsClickListener;
import unnamed.KeepaliveUtils;
import unnamed.UserSessionManager;
import unnamed.VersionUpdateClickListener;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.content.Intent;

public final class SettingsActivity extends BaseActivity {

    /**
     * Returns true only when it starts navigation. A signed-in user gets false with no navigation,
     * and so does a signed-out user if Router was never initialised, after an error is logged.
     */
    public static final boolean checkLoginAndNavigate(SettingsActivity settingsActivity) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            if (!Router.initialized) {
                Logger2.error("Router::Init::Invoke init(context) first!");
                return false;
            }
            // Double-checked creation of the shared Router under the class lock, so concurrent
            // first callers create only one instance.
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }
            Router.instance.getClass();
            RoutePostcard.navigateWithContext(Router.build("/mine/auth/login"), settingsActivity, 2);
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The label is read again on each resume because the battery and alarm permissions can
        // change while the activity is not in front.
        refreshKeepaliveState();
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        // Tracks the id of the view being looked up so a missing one can be reported.
        int missingId = R.id.btnLogout;
        TextView btnLogout = (TextView) ViewBindings.findChildViewById(view, R.id.btnLogout);
        if (btnLogout != null) {
            missingId = R.id.itemAbout;
            // itemAbout, itemLinePreference and tvAboutTitle are only checked here and left out of
            // the binding, which is why initData looks up the line preference row by id.
            if (ViewBindings.findChildViewById(view, R.id.itemAbout) != null) {
                missingId = R.id.itemAboutDivider;
                View itemAboutDivider = ViewBindings.findChildViewById(view, R.id.itemAboutDivider);
                if (itemAboutDivider != null) {
                    missingId = R.id.itemAccountSecurity;
                    LinearLayout itemAccountSecurity = (LinearLayout) ViewBindings.findChildViewById(view, R.id.itemAccountSecurity);
                    if (itemAccountSecurity != null) {
                        missingId = R.id.itemDevice;
                        LinearLayout itemDevice = (LinearLayout) ViewBindings.findChildViewById(view, R.id.itemDevice);
                        if (itemDevice != null) {
                            missingId = R.id.itemKeepalive;
                            LinearLayout itemKeepalive = (LinearLayout) ViewBindings.findChildViewById(view, R.id.itemKeepalive);
                            if (itemKeepalive != null) {
                                missingId = R.id.itemKeepaliveDivider;
                                View itemKeepaliveDivider = ViewBindings.findChildViewById(view, R.id.itemKeepaliveDivider);
                                if (itemKeepaliveDivider != null) {
                                    missingId = R.id.itemLinePreference;
                                    if (ViewBindings.findChildViewById(view, R.id.itemLinePreference) != null) {
                                        missingId = R.id.itemVersion;
                                        LinearLayout itemVersion = (LinearLayout) ViewBindings.findChildViewById(view, R.id.itemVersion);
                                        if (itemVersion != null) {
                                            missingId = R.id.title_bar;
                                            View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                                            if (titleBarView != null) {
                                                missingId = R.id.tvAboutTitle;
                                                if (ViewBindings.findChildViewById(view, R.id.tvAboutTitle) != null) {
                                                    missingId = R.id.tvKeepaliveState;
                                                    TextView tvKeepaliveState = (TextView) ViewBindings.findChildViewById(view, R.id.tvKeepaliveState);
                                                    if (tvKeepaliveState != null) {
                                                        return new SettingsBinding((LinearLayout) view, btnLogout,
                                                                itemAboutDivider, itemAccountSecurity, itemDevice,
                                                                itemKeepalive, itemKeepaliveDivider, itemVersion,
                                                                titleBarView, tvKeepaliveState);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        EdgeToEdgeHelper.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // Written each time the screen is set up, so the flag stays true once settings has been
        // opened.
        PrefsHolder.getPrefs().putBoolean("debug_log_button.settings_opened", true);

        titleBar.setTitle(getString(R.string.mine_settings_title));
        titleBar.addBackButton();

        binding.getClass();
        LinearLayout view = ((SettingsBinding) binding).itemAccountSecurity;
        // Listener codes: 0 for account security, 1 for device, 2 for keepalive and 3 for logout.
        view.setOnClickListener(new SettingsClickListener(this, 0));

        binding.getClass();
        LinearLayout view2 = ((SettingsBinding) binding).itemDevice;
        view2.setOnClickListener(new SettingsClickListener(this, 1));

        binding.getClass();
        LinearLayout view3 = ((SettingsBinding) binding).itemKeepalive;
        view3.setOnClickListener(new SettingsClickListener(this, 2));
        // Sets the label during setup as well as on each onResume.
        refreshKeepaliveState();

        // The line preference row is looked up but nothing opened its screen: it opens LinePreferenceActivity.
        ViewBindings.findChildViewById(binding.getRoot(), R.id.itemLinePreference)
                .setOnClickListener(v -> startActivity(new Intent(this, LinePreferenceActivity.class)));

        boolean supported = DispatcherProvider.isSupported(this);
        ViewBinding viewBinding = binding;
        // When supported, the version row uses the shared VersionUpdateClickListener instance;
        // otherwise the version row and the keepalive divider are both hidden.
        if (supported) {
            viewBinding.getClass();
            LinearLayout view4 = ((SettingsBinding) binding).itemVersion;
            view4.setOnClickListener(VersionUpdateClickListener.INSTANCE);
        } else {
            viewBinding.getClass();
            LinearLayout view5 = ((SettingsBinding) binding).itemVersion;
            view5.setVisibility(View.GONE);
            binding.getClass();
            View view6 = ((SettingsBinding) binding).itemKeepaliveDivider;
            view6.setVisibility(View.GONE);
        }

        binding.getClass();
        TextView view7 = ((SettingsBinding) binding).btnLogout;
        view7.setOnClickListener(new SettingsClickListener(this, 3));

        binding.getClass();
        TextView view8 = ((SettingsBinding) binding).btnLogout;
        // Visibility is set once here and is not updated in onResume, so a login or logout made
        // from another screen does not change it while this instance lives.
        view8.setVisibility(UserSessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void loadData() {
    }

    public final void refreshKeepaliveState() {
        // True only when neither the battery-optimisation exemption nor exact-alarm scheduling is
        // still needed; if either one is missing, this is false.
        boolean bothGranted = !KeepaliveUtils.needsBatteryOptimizationExemption(this) && !KeepaliveUtils.needsExactAlarmPermission(this);
        binding.getClass();
        TextView textView = ((SettingsBinding) binding).tvKeepaliveState;
        // For example, if the exemption is granted but exact alarms are still needed, the label
        // shows the off string.
        textView.setText(bothGranted ? R.string.mine_settings_keepalive_on : R.string.mine_settings_keepalive_off);
    }

}
