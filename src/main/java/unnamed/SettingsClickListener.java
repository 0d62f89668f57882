/*
 * Click listener for settings rows, where the int kind picks the action in onClick: 0 opens
 * account security, 1 opens authorized devices, 2 opens keepalive settings, and any other value
 * shows the logout confirmation. Each instance owns one ClickGuard, and every action first asks it
 * through allowClick(), doing nothing when it refuses. The two navigation actions also require
 * SettingsActivity.checkLoginAndNavigate to return false and the Router to be initialized.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.export.speed.ISpeedService;
import com.at.welnonix.mine.ui.settings.SettingsActivity;
import com.at.arknetprod2.R;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;
    public final ClickGuard throttle;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        ClickGuard clickGuard;
        this.kind = i;
        this.activity = settingsActivity;
        // Every kind gets its own new ClickGuard object, so each listener instance gates its taps
        // through a separate guard.
        switch (i) {
            case 1:
            case 2:
            case 3:
                clickGuard = new ClickGuard();
                break;
            default:
                clickGuard = new ClickGuard();
                break;
        }
        this.throttle = clickGuard;
    }

    private void openAccountSecurity(View view) {
        if (this.throttle.allowClick() && !SettingsActivity.checkLoginAndNavigate(this.activity)) {
            // If Router.initialized is false, the tap only logs an error and no screen opens.
            if (Router.initialized) {
                // Double-checked locking on Router.class creates the shared Router instance once,
                // even when several threads reach this point together.
                if (Router.instance == null) {
                    synchronized (Router.class) {
                        if (Router.instance == null) {
                            Router.instance = new Router();
                        }
                    }
                }
                Router.instance.getClass();
                RoutePostcard.navigateWithContext(Router.build("/mine/settings/account_security"), null, 3);
            } else {
                Logger2.error("Router::Init::Invoke init(context) first!");
            }
        }
    }

    private void openKeepaliveSettings(View view) {
        if (this.throttle.allowClick()) {
            SettingsActivity settingsActivity = this.activity;
            boolean opened;
            // The steps are tried in order, and only the first that applies runs:
            // battery-optimization exemption, then the vendor keepalive screen, then exact-alarm
            // permission. When none applies, a done toast is shown and nothing else happens.
            if (KeepaliveUtils.needsBatteryOptimizationExemption(settingsActivity)) {
                ISpeedService.Companion.getClass();
                ISpeedService speedService = SpeedServiceHolder.getSpeedService();
                // With a speed service present, the battery guide dialog is shown and counted as
                // opened; otherwise the whitelist request's own result decides.
                if (speedService != null) {
                    androidx.fragment.app.FragmentManager fragmentManager = settingsActivity.getSupportFragmentManager();
                    fragmentManager.getClass();
                    speedService.showBatteryGuide(fragmentManager);
                    opened = true;
                } else {
                    opened = KeepaliveChecks.requestBatteryWhitelist(settingsActivity);
                }
            } else if (KeepaliveUtils.canResolveVendorIntent(settingsActivity)) {
                opened = KeepaliveUtils.openVendorKeepaliveSettings(settingsActivity);
            } else if (KeepaliveUtils.needsExactAlarmPermission(settingsActivity)) {
                opened = KeepaliveUtils.openExactAlarmSettings(settingsActivity);
            } else {
                ContinuationUtils.showToast(settingsActivity.getString(R.string.mine_settings_keepalive_done));
                return;
            }
            // A false result from whichever step ran shows the open-failed toast.
            if (!opened) {
                ContinuationUtils.showToast(settingsActivity.getString(R.string.mine_settings_keepalive_open_failed));
            }
        }
    }

    private void showLogoutDialog(View view) {
        if (this.throttle.allowClick()) {
            androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            fragmentManager.getClass();
            // The dialog is tagged with its class name in the fragment manager.
            new LogoutConfirmDialog().show(fragmentManager, LogoutConfirmDialog.class.getName());
        }
    }

    private void openAuthDevices(View view) {
        if (this.throttle.allowClick() && !SettingsActivity.checkLoginAndNavigate(this.activity)) {
            if (Router.initialized) {
                if (Router.instance == null) {
                    synchronized (Router.class) {
                        if (Router.instance == null) {
                            Router.instance = new Router();
                        }
                    }
                }
                Router.instance.getClass();
                RoutePostcard.navigateWithContext(Router.build("/mine/auth/devices"), null, 3);
                return;
            }
            Logger2.error("Router::Init::Invoke init(context) first!");
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                openAccountSecurity(view);
                return;
            case 1:
                openAuthDevices(view);
                return;
            case 2:
                openKeepaliveSettings(view);
                return;
            // Kind 3 and any unexpected value both show the logout dialog.
            default:
                showLogoutDialog(view);
                return;
        }
    }
}
