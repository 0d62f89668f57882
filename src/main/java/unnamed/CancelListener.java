package unnamed;

import android.content.DialogInterface;

/** The captcha dialog cancelled (back or close): the refresh icon stops turning; no request is made. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final CaptchaDialog dialog;

    public CancelListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.animating = false;
    }
}
