/*
 * Shows a slide captcha in a full-window dialog. onCreate inflates the layout, sets the title,
 * finds the slide view and the close and refresh icons, and attaches click, refresh, answer and
 * cancel listeners before calling resetCaptcha. resetCaptcha clears the view's images, id and
 * answer and hands a CaptchaCallback for this dialog to the ScopeLauncher. spinIcon turns an icon
 * only while animating is true.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.arknetprod2.R;
import com.altemex.widget.captcha.SlideCaptchaView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CaptchaDialog extends Dialog {

    public static final int DEFAULT_REFRESH_COUNT;
    public final ScopeLauncher callback;
    public final CaptchaCallback2 captchaCallback;
    public final String title;
    public final Drawable loadingDrawable;
    public boolean verifying;
    /**
     * spinIcon checks this before each turn, so clearing it stops new turns from starting.
     */
    public boolean animating;
    public SlideCaptchaView slideView;
    public ImageView closeIcon;
    public ImageView refreshIcon;

    static {
        DEFAULT_REFRESH_COUNT = 0;
    }

    public CaptchaDialog(Context context, ScopeLauncher scopeLauncher, CaptchaCallback2 captchaCallback, String str, Drawable drawable) {
        super(context);
        this.callback = scopeLauncher;
        this.captchaCallback = captchaCallback;
        this.title = str;
        this.loadingDrawable = drawable;
    }

    /**
     * Does nothing until onCreate has found slideView.
     */
    public final void resetCaptcha() {
        if (this.slideView == null) {
            return;
        }

        SlideCaptchaView captchaView = this.slideView;
        // Loading is shown first. Then the old bitmaps, id, answer and images are cleared, the
        // slider is reset, and the launcher runs the callback.
        captchaView.setLoadingVisible(true);

        SlideCaptchaView captchaView2 = this.slideView;
        if (captchaView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }

        captchaView2.recycleBitmaps();
        captchaView2.captchaId = null;
        captchaView2.answer = null;
        captchaView2.backgroundImage.setImageDrawable(null);
        captchaView2.tileImage.setImageDrawable(null);
        // 8 is View.GONE, so the tile takes no space until it is made visible again.
        captchaView2.tileImage.setVisibility(8);
        captchaView2.resetSlider();
        this.callback.launch(new CaptchaCallback(this, 1));
    }

    public final void spinIcon(ImageView imageView) {
        if (this.animating) {
            // One full turn takes 700 ms at constant speed. The end action is given this dialog
            // and the same icon.
            imageView.animate().rotationBy(360.0f).setDuration(700L).setInterpolator(new LinearInterpolator()).withEndAction(new DispatchRunnable2(25, this, imageView)).start();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE. Android requires this call before setContentView.
        requestWindowFeature(1);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_slide_captcha, null, false);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the layout itself is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        Window window2 = getWindow();
        if (window2 != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the window.
            window2.setLayout(-1, -1);
        }

        // Back can cancel the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        TextView textView2 = (TextView) findViewById(R.id.tv_title);
        textView2.setText(this.title);

        this.slideView = (SlideCaptchaView) findViewById(R.id.slide_captcha_view);
        this.closeIcon = (ImageView) findViewById(R.id.iv_close);
        this.refreshIcon = (ImageView) findViewById(R.id.iv_refresh);

        ImageView closeIcon = this.closeIcon;
        // findViewById returns null when the layout lacks the id; that case is reported as an
        // uninitialized ivClose.
        if (closeIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        // The close and refresh icons share one listener class, told apart by the 0 or 1 argument.
        closeIcon.setOnClickListener(new ViewClickListener(this, 0));

        ImageView iconView = this.refreshIcon;
        if (iconView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivRefresh");
            throw null;
        }
        iconView.setOnClickListener(new ViewClickListener(this, 1));

        DispatchingLambda dispatchingLambda = new DispatchingLambda(4, this);

        SlideCaptchaView slideCaptchaView = this.slideView;
        if (slideCaptchaView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }
        slideCaptchaView.setOnRefreshListener(dispatchingLambda);

        AnswerAction answerAction = new AnswerAction(6, this);

        SlideCaptchaView slideCaptchaView2 = this.slideView;
        if (slideCaptchaView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }
        slideCaptchaView2.setOnAnswerChanged(answerAction);

        CancelListener cancelListener = new CancelListener(this);
        setOnCancelListener(cancelListener);

        SlideCaptchaView slideCaptchaView3 = this.slideView;
        if (slideCaptchaView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("slideView");
            throw null;
        }
        // The loading drawable is set before resetCaptcha turns loading on.
        slideCaptchaView3.setLoadingDrawable(this.loadingDrawable);

        // Runs last, so every listener is in place before the first captcha is requested.
        resetCaptcha();
    }
}
