package unnamed;

import android.view.View;

/** The captcha dialog's buttons: kind 0 closes it (as a cancel), kind 1 loads a new puzzle with the refresh icon turning. */
public final class ViewClickListener implements View.OnClickListener {
    public final CaptchaDialog dialog;
    public final int kind;

    public ViewClickListener(CaptchaDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 0) {
            this.dialog.cancel();
            return;
        }
        if (this.dialog.verifying) {
            return;
        }
        this.dialog.animating = true;
        this.dialog.spinIcon(this.dialog.refreshIcon);
        this.dialog.resetCaptcha();
    }
}
