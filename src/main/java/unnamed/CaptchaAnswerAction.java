package unnamed;

import android.view.View;

import com.altemex.widget.captcha.SlideCaptchaView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The captcha dialog's answer handler: AnswerAction case 6 on its own, as AnswerAction (a merged
 * file of many screens) waits. The slide's answer goes to the guarded request once.
 */
public final class CaptchaAnswerAction implements Function2<String, String, Unit> {
    public final CaptchaDialog captchaDialog;

    public CaptchaAnswerAction(CaptchaDialog captchaDialog) {
        this.captchaDialog = captchaDialog;
    }

    @Override
    public Unit invoke(String captchaId, String captchaToken) {
        CaptchaDialog captchaDialog = this.captchaDialog;
        // Repeat calls while a verification is pending do nothing. The flag is set before
        // any view is touched.
        if (captchaDialog.verifying) {
            return Unit.INSTANCE;
        }
        captchaDialog.verifying = true;
        // The dialog becomes non-cancelable and its controls are disabled before the
        // verify request goes out.
        captchaDialog.setCancelable(false);
        View view = captchaDialog.closeIcon;
        if (view == null) {
            // A view that was never bound is reported by name.
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        view.setEnabled(false);
        View view2 = captchaDialog.refreshIcon;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivRefresh");
            throw null;
        }
        view2.setEnabled(false);
        SlideCaptchaView slideCaptchaView = captchaDialog.slideView;
        if (slideCaptchaView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }
        slideCaptchaView.setEnabled(false);
        SlideCaptchaView slideCaptchaView2 = captchaDialog.slideView;
        if (slideCaptchaView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }
        slideCaptchaView2.setVerifying(true);
        CaptchaCallback2 captchaCallback2 = captchaDialog.captchaCallback;
        CaptchaCallback captchaCallback = new CaptchaCallback(captchaDialog, 0);
        captchaCallback2.api.invoke(captchaId, captchaToken, captchaCallback);
        return Unit.INSTANCE;
    }
}
