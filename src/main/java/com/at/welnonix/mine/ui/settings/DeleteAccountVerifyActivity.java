/*
 * Verification step of account deletion. It shows the masked email, a code entry made of digit
 * views, and delete and resend buttons. Once the screen loads, it posts a send-code task if the
 * user has an email. The userEmail field links the two phases: initData fills it from the session
 * and loadData reads it, so loadData depends on initData having run first. The timer and dialog
 * fields are released in onDestroy if set.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.entity.UserInfo;
import com.at.arknetprod2.R;
import com.altemex.widget.VerifyEditText;
import com.altemex.widget.shape.view.ShapeButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import unnamed.BaseActivity;
import unnamed.CaptchaDialog;
import unnamed.CodeErrorAlignListener;
import unnamed.CompletionListener;
import unnamed.DeleteAccountVerifyBinding;
import unnamed.DeleteCodeCompleteListener;
import unnamed.DeleteCodeSendTask;
import unnamed.DeleteVerifyClickListener;
import unnamed.DisplayTextUtils;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;
import unnamed.UserSessionManager;

public final class DeleteAccountVerifyActivity extends BaseActivity {

    /**
     * Never null: a missing user or missing email leaves it as the empty string, which also stops
     * loadData from sending a code.
     */
    public String userEmail = "";

    public String verificationCode = "";

    public CaptchaDialog loadingDialog;

    public CountDownTimer countDownTimer;

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached; the root must be a LinearLayout for the cast
        // when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_delete_account_verify, null, false);
        // missingId tracks the current lookup, so the failure message names the first view the
        // layout lacks.
        int missingId = R.id.btnDelete;
        ShapeButton btnDelete = (ShapeButton) ViewBindings.findChildViewById(root, R.id.btnDelete);
        if (btnDelete != null) {
            missingId = R.id.btnResend;
            TextView btnResend = (TextView) ViewBindings.findChildViewById(root, R.id.btnResend);
            if (btnResend != null) {
                missingId = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                if (titleBarView != null) {
                    missingId = R.id.tvCodeError;
                    TextView tvCodeError = (TextView) ViewBindings.findChildViewById(root, R.id.tvCodeError);
                    if (tvCodeError != null) {
                        missingId = R.id.tvHint;
                        TextView tvHint = (TextView) ViewBindings.findChildViewById(root, R.id.tvHint);
                        if (tvHint != null) {
                            missingId = R.id.verifyCode;
                            VerifyEditText verifyCode =
                                    (VerifyEditText) ViewBindings.findChildViewById(root, R.id.verifyCode);
                            if (verifyCode != null) {
                                return new DeleteAccountVerifyBinding((LinearLayout) root, btnDelete, btnResend,
                                        titleBarView, tvCodeError, tvHint, verifyCode);
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a lookup returned null; the resource name of that id goes into the
        // message.
        Preconditions.fail("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle("");
        titleBar.addBackButton();

        UserSessionManager session = UserSessionManager.Companion.getInstance();
        UserInfo userInfo = session.getUserInfoFlow().getValue();
        String email = userInfo == null ? null : userInfo.getUserEmail();
        userEmail = email == null ? "" : email;

        DeleteAccountVerifyBinding binding = (DeleteAccountVerifyBinding) this.binding;
        // The masked userEmail is the format argument of the code-sent hint; an empty email is
        // masked like any other string.
        binding.tvHint.setText(getString(R.string.mine_delete_account_code_sent_hint, DisplayTextUtils.maskEmail(userEmail)));

        // The listener is attached before the existing text is checked, so the manual call below
        // reaches it.
        binding.verifyCode.completionListener = new DeleteCodeCompleteListener(this);
        EditText verifyInput = binding.verifyCode.editText;
        Editable content = verifyInput.getText();
        // If the box already holds a full code, the listener is fired by hand, since that text was
        // there before the listener was attached. Full means its length equals the number of digit
        // views, for example 6 characters with 6 digit views.
        if (!TextUtils.isEmpty(content) && content.toString().length() == binding.verifyCode.digitViews.size()) {
            CompletionListener completedListener = binding.verifyCode.completionListener;
            completedListener.onComplete(content.toString());
        }

        // Delete starts enabled only when the content is exactly 6 characters long; 5 or 7 leave
        // it disabled.
        binding.btnDelete.setEnabled(binding.verifyCode.getContent().length() == 6);
        binding.btnDelete.setOnClickListener(new DeleteVerifyClickListener(this, 0));
        // One listener class handles both buttons, told apart by index 0 for delete and 1 for
        // resend.
        binding.btnResend.setOnClickListener(new DeleteVerifyClickListener(this, 1));

        updateResendText();

        // The error text is shifted to the left edge of the code view's child at index 1. That
        // position is only valid once the view is laid out with no layout pending; before that
        // getLeft can be 0 or stale, so a layout-change listener does the alignment later instead.
        if (binding.verifyCode.isLaidOut() && !binding.verifyCode.isLayoutRequested()) {
            View focusedDigit = binding.verifyCode.getChildAt(1);
            if (focusedDigit != null) {
                binding.tvCodeError.setTranslationX(focusedDigit.getLeft());
            }
            // Returning here skips adding the layout listener, because the alignment is already
            // done.
            return;
        }
        binding.verifyCode.addOnLayoutChangeListener(new CodeErrorAlignListener(this));
    }

    @Override
    public final void loadData() {
        // A blank email, which includes the empty-string default, skips sending. Posting to the
        // root defers the task to the view's message queue, after the current setup work finishes.
        if (!StringsKt.isBlank(userEmail)) {
            ((DeleteAccountVerifyBinding) binding).root.post(new DeleteCodeSendTask(this));
        }
    }

    /**
     * The first prefix.length() characters of the resend string are coloured secondary, and the
     * rest keep the primary colour set on the button below. With a 15-character prefix, characters
     * 0 to 14 are secondary. The resend string must start with the prefix text for this to line
     * up, and must be at least as long, or setSpan throws.
     */
    public final void updateResendText() {
        String prefix = getString(R.string.mine_delete_account_resend_prefix);
        SpannableString spannable = new SpannableString(getString(R.string.mine_delete_account_resend));
        spannable.setSpan(
                new ForegroundColorSpan(getColor(R.color.mine_text_secondary)),
                0,
                prefix.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        DeleteAccountVerifyBinding binding = (DeleteAccountVerifyBinding) this.binding;
        binding.btnResend.setTextColor(getColor(R.color.mine_text_primary));
        binding.btnResend.setText(spannable);
    }

    /**
     * Only sets and shows the code error text; it does not change the input or either button.
     */
    public final void showError(String message) {
        DeleteAccountVerifyBinding binding = (DeleteAccountVerifyBinding) this.binding;
        binding.tvCodeError.setText(message);
        binding.tvCodeError.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // After the base teardown, the timer is cancelled so it stops ticking, and the dialog is
        // dismissed and its reference cleared.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
