package unnamed;

import android.view.View;

import com.at.arknetprod2.R;

/**
 * The log-out confirmation's buttons (written ClickListener(this, 0/1) in LogoutConfirmDialog;
 * the ClickListener of the files is the ticket screen's): kind 0 keeps the session, kind 1 logs
 * out (the session cleared and the VPN stopped by UserSessionManager.logout), tells so and closes.
 */
public final class LogoutClickListener implements View.OnClickListener {
    public final LogoutConfirmDialog dialog;
    public final int kind;
    public final ClickGuard clickGuard = new ClickGuard();

    public LogoutClickListener(LogoutConfirmDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (!this.clickGuard.allowClick()) {
            return;
        }
        if (this.kind == 1 && UserSessionManager.getInstance().isLoggedIn()) {
            AnalyticsReporter.trackEventWithDefaults(null, "logout", UserSessionManager.getInstance().getUserId(), 2);
            UserSessionManager.getInstance().logout();
            ContinuationUtils.showToast(this.dialog.getString(R.string.mine_logout_toast));
        }
        this.dialog.dismiss();
    }
}
