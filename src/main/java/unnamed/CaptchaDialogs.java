package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * DialogFactory.showSecurityVerifyDialog on its own, as DialogFactory (a merged file of many
 * libraries' code) waits; the screens that guard a request with the slide captcha call it.
 */
public final class CaptchaDialogs {
    private CaptchaDialogs() {
    }

    /**
     * 显示安全验证弹窗。
     *
     * @return CaptchaDialog 实例
     */
    public static CaptchaDialog showSecurityVerifyDialog(Context context, ScopeLauncher owner, Function3<? super String, ? super String, ? super Function1<? super CaptchaResult, Unit>, Unit> triConsumer, Drawable drawable) {
        int refreshCount = CaptchaDialog.DEFAULT_REFRESH_COUNT;
        CaptchaCallback2 callback = new CaptchaCallback2(triConsumer);
        CaptchaDialog dialog = new CaptchaDialog(context, owner, callback, "安全验证", drawable);
        dialog.show();
        return dialog;
    }
}
