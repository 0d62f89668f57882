/*
 * Email change page: the user requests a code for the current address, enters a new address and a
 * code sent to it, and submits. initData reads the current email from the session and attaches
 * click listeners and text watchers, each told by an index which control it serves. loadData
 * starts a coroutine tied to this Activity's lifecycle. refreshSubmitButton keeps the submit
 * button disabled until both codes have six characters and the new email is non-blank. The two
 * countdown timers and the loading dialog are held in fields so onDestroy can stop them.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.entity.UserInfo;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeButton;
import com.altemex.widget.shape.view.ShapeEditText;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.BaseActivity;
import unnamed.CaptchaDialog;
import unnamed.ChangeEmailBinding;
import unnamed.ChangeEmailClickListener;
import unnamed.ChangeEmailTextWatcher;
import unnamed.CoroutineActionLambda;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;
import unnamed.UserSessionManager;

/**
 * 邮箱修改页面
 */
public final class ChangeEmailActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;

    /**
     * Countdown timers for the two get-code buttons. They stay null until started elsewhere and
     * are cancelled in onDestroy.
     */
    public CountDownTimer oldCodeTimer;
    public CountDownTimer newCodeTimer;
    /**
     * Loading dialog shown while a request runs; it is cleared to null on destroy.
     */
    public CaptchaDialog loadingDialog;
    /**
     * Current address; it stays the empty string when no user or email is known.
     */
    public String currentEmail = "";

    // 剩余修改次数（额度），-1 表示尚未读到
    public int changeQuota = -1;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * 刷新提交按钮状态
     */
    public static final void refreshSubmitButton(ChangeEmailActivity activity) {
        // Static and taking the Activity, so listeners and watchers can call it with the page they
        // hold. Each input is trimmed, and a null Editable counts as empty.
        Editable oldCodeText = ((ChangeEmailBinding) activity.binding).oldCodeInput.getText();
        String oldCode = oldCodeText != null ? StringsKt.trim((CharSequence) oldCodeText.toString()).toString() : "";
        Editable newEmailText = ((ChangeEmailBinding) activity.binding).newEmailInput.getText();
        String newEmail = newEmailText != null ? StringsKt.trim((CharSequence) newEmailText.toString()).toString() : "";
        Editable newCodeText = ((ChangeEmailBinding) activity.binding).newCodeInput.getText();
        String newCode = newCodeText != null ? StringsKt.trim((CharSequence) newCodeText.toString()).toString() : "";

        // 两个验证码都输入且新邮箱不为空时才启用提交按钮
        boolean canSubmit = oldCode.length() == 6
                && !StringsKt.isBlank(newEmail)
                && newCode.length() == 6;
        ((ChangeEmailBinding) activity.binding).btnFinish.setEnabled(canSubmit);
    }

    /**
     * 显示字段错误信息
     */
    public static void showFieldError(ShapeEditText editText, TextView errorView, String errorMsg) {
        // Sets the field's selected state alongside showing the message. The error view stays
        // visible until other code hides it.
        editText.setSelected(true);
        errorView.setText(errorMsg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // The timers are cancelled so no further ticks run against this finished page.
        super.onDestroy();

        if (oldCodeTimer != null) {
            oldCodeTimer.cancel();
        }
        if (newCodeTimer != null) {
            newCodeTimer.cancel();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Dropping the reference lets the dialog and its context be collected.
        loadingDialog = null;
    }

    @Override
    public final ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_change_email, null, false);
        // Same pattern as the other pages: id tracks the view being looked up, so a missing view
        // is named in the error. For example, a missing tvQuota reports tvQuota.
        int id = R.id.btnFinish;
        ShapeButton btnFinish = (ShapeButton) ViewBindings.findChildViewById(root, R.id.btnFinish);
        if (btnFinish != null) {
            id = R.id.btnGetNewCode;
            TextView btnGetNewCode = (TextView) ViewBindings.findChildViewById(root, R.id.btnGetNewCode);
            if (btnGetNewCode != null) {
                id = R.id.btnGetOldCode;
                TextView btnGetOldCode = (TextView) ViewBindings.findChildViewById(root, R.id.btnGetOldCode);
                if (btnGetOldCode != null) {
                    id = R.id.etNewCode;
                    ShapeEditText etNewCode = (ShapeEditText) ViewBindings.findChildViewById(root, R.id.etNewCode);
                    if (etNewCode != null) {
                        id = R.id.etNewEmail;
                        ShapeEditText etNewEmail = (ShapeEditText) ViewBindings.findChildViewById(root, R.id.etNewEmail);
                        if (etNewEmail != null) {
                            id = R.id.etOldCode;
                            ShapeEditText etOldCode = (ShapeEditText) ViewBindings.findChildViewById(root, R.id.etOldCode);
                            if (etOldCode != null) {
                                id = R.id.title_bar;
                                View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                                if (titleBarView != null) {
                                    id = R.id.tvNewCodeError;
                                    TextView tvNewCodeError = (TextView) ViewBindings.findChildViewById(root, R.id.tvNewCodeError);
                                    if (tvNewCodeError != null) {
                                        id = R.id.tvNewEmailError;
                                        TextView tvNewEmailError =
                                                (TextView) ViewBindings.findChildViewById(root, R.id.tvNewEmailError);
                                        if (tvNewEmailError != null) {
                                            id = R.id.tvOldCodeError;
                                            TextView tvOldCodeError =
                                                    (TextView) ViewBindings.findChildViewById(root, R.id.tvOldCodeError);
                                            if (tvOldCodeError != null) {
                                                id = R.id.tvQuota;
                                                TextView tvQuota = (TextView) ViewBindings.findChildViewById(root, R.id.tvQuota);
                                                if (tvQuota != null) {
                                                    return new ChangeEmailBinding((LinearLayout) root, btnFinish,
                                                            btnGetNewCode, btnGetOldCode, etNewCode, etNewEmail,
                                                            etOldCode, titleBarView, tvNewCodeError, tvNewEmailError,
                                                            tvOldCodeError, tvQuota);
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
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        // 状态栏设置为浅色模式
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // 初始化工具栏
        titleBar.setTitle("");
        titleBar.addBackButton();

        // 获取当前邮箱
        UserSessionManager session = UserSessionManager.Companion.getInstance();
        UserInfo user = session.getUserInfoFlow().getValue();
        String email = "";
        if (user != null) {
            String userEmail = user.getUserEmail();
            if (userEmail != null) {
                email = userEmail;
            }
        }
        currentEmail = email;

        // 设置点击监听器
        ((ChangeEmailBinding) binding).btnGetOldCode.setOnClickListener(new ChangeEmailClickListener(this, 0));
        ((ChangeEmailBinding) binding).btnGetNewCode.setOnClickListener(new ChangeEmailClickListener(this, 1));
        ((ChangeEmailBinding) binding).btnFinish.setOnClickListener(new ChangeEmailClickListener(this, 2));

        // 监听输入框变化
        ((ChangeEmailBinding) binding).oldCodeInput.addTextChangedListener(new ChangeEmailTextWatcher(this, 0));
        ((ChangeEmailBinding) binding).newEmailInput.addTextChangedListener(new ChangeEmailTextWatcher(this, 1));
        ((ChangeEmailBinding) binding).newCodeInput.addTextChangedListener(new ChangeEmailTextWatcher(this, 2));
    }

    @Override
    public final void loadData() {
        // The coroutine runs in the lifecycle scope, so it is cancelled when this Activity is
        // destroyed. What it does is chosen by the index 3 given to CoroutineActionLambda.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineActionLambda(3, this));
    }
}
