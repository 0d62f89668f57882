/*
 * Change-password page with old, new and confirm fields, each paired with an error label beneath
 * it. Each field's text watcher is given its field, its error label and this page for live checks.
 * The done button is handled by a ClickDispatcher that holds this page. Server errors come back
 * through showServerError, which uses the error code to pick the field to mark or falls back to a
 * toast.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.widget.InputEditText;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.view.ShapeButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import unnamed.BaseActivity;
import unnamed.ChangePasswordBinding;
import unnamed.ClickDispatcher;
import unnamed.ContinuationUtils;
import unnamed.PasswordTextWatcher;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;

/**
 * 修改密码页面
 */
public final class ChangePasswordActivity extends BaseActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * 显示对应输入框下方的错误信息
     *
     * @param editText  输入框
     * @param errorView 错误提示 TextView
     * @param errorMsg  错误消息
     */
    public static void showFieldError(InputEditText editText,
                                      TextView errorView,
                                      String errorMsg) {
        // Marks the field as invalid and shows the message in its label; both stay until other
        // code resets them.
        editText.setInputValid(false);
        errorView.setText(errorMsg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final ViewBinding createBinding() {
        // id tracks the view being looked up, so a missing view is named in the thrown error. For
        // example, a missing etNewPassword reports etNewPassword.
        View root = getLayoutInflater().inflate(R.layout.activity_change_password, null, false);
        int id = R.id.btnDone;
        ShapeButton btnDone = (ShapeButton) ViewBindings.findChildViewById(root, R.id.btnDone);
        if (btnDone != null) {
            id = R.id.etConfirmPassword;
            InputEditText etConfirmPassword = (InputEditText) ViewBindings.findChildViewById(root, R.id.etConfirmPassword);
            if (etConfirmPassword != null) {
                id = R.id.etNewPassword;
                InputEditText etNewPassword = (InputEditText) ViewBindings.findChildViewById(root, R.id.etNewPassword);
                if (etNewPassword != null) {
                    id = R.id.etOldPassword;
                    InputEditText etOldPassword = (InputEditText) ViewBindings.findChildViewById(root, R.id.etOldPassword);
                    if (etOldPassword != null) {
                        id = R.id.title_bar;
                        View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                        if (titleBarView != null) {
                            id = R.id.tvConfirmPasswordError;
                            TextView tvConfirmPasswordError =
                                    (TextView) ViewBindings.findChildViewById(root, R.id.tvConfirmPasswordError);
                            if (tvConfirmPasswordError != null) {
                                id = R.id.tvNewPasswordError;
                                TextView tvNewPasswordError =
                                        (TextView) ViewBindings.findChildViewById(root, R.id.tvNewPasswordError);
                                if (tvNewPasswordError != null) {
                                    id = R.id.tvOldPasswordError;
                                    TextView tvOldPasswordError =
                                            (TextView) ViewBindings.findChildViewById(root, R.id.tvOldPasswordError);
                                    if (tvOldPasswordError != null) {
                                        return new ChangePasswordBinding((LinearLayout) root, btnDone,
                                                etConfirmPassword, etNewPassword, etOldPassword, titleBarView,
                                                tvConfirmPasswordError, tvNewPasswordError, tvOldPasswordError);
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
        titleBar.addBackButton();

        // 实时输入校验，错误显示在对应输入框下方
        ((ChangePasswordBinding) binding).etOldPassword.addTextChangedListener(
                new PasswordTextWatcher(((ChangePasswordBinding) binding).etOldPassword,
                        ((ChangePasswordBinding) binding).tvOldPasswordError, this));
        ((ChangePasswordBinding) binding).etNewPassword.addTextChangedListener(
                new PasswordTextWatcher(((ChangePasswordBinding) binding).etNewPassword,
                        ((ChangePasswordBinding) binding).tvNewPasswordError, this));
        ((ChangePasswordBinding) binding).etConfirmPassword.addTextChangedListener(
                new PasswordTextWatcher(((ChangePasswordBinding) binding).etConfirmPassword,
                        ((ChangePasswordBinding) binding).tvConfirmPasswordError, this));

        ((ChangePasswordBinding) binding).btnDone.setOnClickListener(new ClickDispatcher(this));
        // 按钮始终保持可用
        ((ChangePasswordBinding) binding).btnDone.setEnabled(true);
    }

    @Override
    public final void loadData() {
        // 无需加载数据
    }

    /**
     * 显示服务器端错误信息
     * 根据错误码定位到对应的输入框
     *
     * @param errorMsg  错误消息
     * @param errorCode 错误码
     */
    public final void showServerError(String errorMsg, Integer errorCode) {
        // A null or blank message falls back to the generic reset error text. For example, an
        // errorMsg of "  " shows mine_forgot_error_reset instead.
        String msg = errorMsg != null && !StringsKt.isBlank(errorMsg)
                ? errorMsg : getString(R.string.mine_forgot_error_reset);

        // Code 1023 goes under the old password, and 1006 or 1010 under the new password. Anything
        // else, including a null code, becomes a toast, and the confirm field is never targeted
        // here. For example, (null, 1010) shows the fallback text under the new password.
        if (errorCode != null && errorCode == 1023) {
            // 显示在旧密码输入框下方
            showFieldError(((ChangePasswordBinding) binding).etOldPassword,
                    ((ChangePasswordBinding) binding).tvOldPasswordError, msg);
        } else if (errorCode != null && (errorCode == 1006 || errorCode == 1010)) {
            // 显示在新密码输入框下方
            showFieldError(((ChangePasswordBinding) binding).etNewPassword,
                    ((ChangePasswordBinding) binding).tvNewPasswordError, msg);
        } else {
            // 其他错误显示 Toast
            ContinuationUtils.showToast(msg);
        }
    }
}
