package unnamed;

import android.os.CountDownTimer;

import com.at.welnonix.mine.ui.settings.ChangePasswordEmailActivity;
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity;
import com.at.arknetprod2.R;

/**
 * Ticks once per second. screenType 0 expects a ChangePasswordEmailActivity host, and any other
 * value expects a DeleteAccountVerifyActivity; a mismatched host makes the cast throw
 * ClassCastException.
 */
public final class ResendCountdownTimer extends CountDownTimer {
    public final int screenType;
    public final BaseActivity activity;

    public ResendCountdownTimer(long millisInFuture, BaseActivity host, int screenType) {
        super(millisInFuture, 1000L);
        this.screenType = screenType;
        this.activity = host;
    }

    @Override
    public final void onFinish() {
        // The delete screen re-enables its button here before resetResendButton. The
        // change-password screen relies on resetResendButton alone.
        switch (this.screenType) {
            case 0:
                ChangePasswordEmailActivity cpea = (ChangePasswordEmailActivity) this.activity;
                cpea.updateResendButton();
                break;
            default:
                DeleteAccountVerifyActivity dava = (DeleteAccountVerifyActivity) this.activity;
                // getClass() throws NullPointerException if the binding is null, before it is cast
                // and used.
                dava.binding.getClass();
                ((DeleteAccountVerifyBinding) (dava.binding)).btnResend.setEnabled(true);
                dava.updateResendText();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 4999 ms remaining displays 4.
        int seconds = (int) (millisUntilFinished / 1000);

        switch (this.screenType) {
            case 0:
                ChangePasswordEmailActivity cpea = (ChangePasswordEmailActivity) this.activity;

                // Each getClass() call fails fast with NullPointerException if the binding is
                // null. The button is disabled and shown in the hint colour for the whole
                // countdown.
                cpea.binding.getClass();
                ((ChangePasswordEmailBinding) (cpea.binding)).btnResend.setEnabled(false);

                cpea.binding.getClass();
                ((ChangePasswordEmailBinding) (cpea.binding)).btnResend.setTextColor(cpea.getColor(R.color.mine_text_hint));

                cpea.binding.getClass();
                ((ChangePasswordEmailBinding) (cpea.binding)).btnResend.setText(cpea.getString(
                        R.string.mine_change_password_email_resend_countdown, seconds));
                break;
            default:
                DeleteAccountVerifyActivity dava = (DeleteAccountVerifyActivity) this.activity;

                dava.binding.getClass();
                ((DeleteAccountVerifyBinding) dava.binding).btnResend.setEnabled(false);

                dava.binding.getClass();
                ((DeleteAccountVerifyBinding) dava.binding).btnResend.setTextColor(dava.getColor(R.color.mine_text_hint));

                dava.binding.getClass();
                ((DeleteAccountVerifyBinding) dava.binding).btnResend.setText(dava.getString(
                        R.string.mine_delete_account_resend_countdown, seconds));
        }
    }
}
