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
import com.squareup.moshi.JsonAdapter;

import unnamed.AppRuntime;
import unnamed.BaseActivity;
import unnamed.CaptchaDialog;
import unnamed.ChangeEmailBinding;
import unnamed.ChangeEmailClickListener;
import unnamed.ChangeEmailTextWatcher;
import unnamed.CoroutineActionLambda;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineBuilders2;
import unnamed.CoroutineUtils;
import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.UserSessionManager;
import unnamed.ViewBinding;
import unnamed.ViewFinder;

/**
 * 邮箱修改页面
 */
public final class ChangeEmailActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;

    public CountDownTimer oldCodeTimer;
    public CountDownTimer newCodeTimer;
    public CaptchaDialog loadingDialog;
    public String currentEmail = "";

    // 记录当前选中的邮件类型，-1 表示未选择
    public int selectedIndex = -1;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * 刷新提交按钮状态
     */
    public static final void refreshSubmitButton(ChangeEmailActivity activity) {
        Editable oldCodeText = ((ChangeEmailBinding) activity.binding).etOldCode.getText();
        String oldCode = oldCodeText != null ? StringUtils.trim(oldCodeText.toString()).toString() : "";
        Editable newEmailText = ((ChangeEmailBinding) activity.binding).etNewEmail.getText();
        String newEmail = newEmailText != null ? StringUtils.trim(newEmailText.toString()).toString() : "";
        Editable newCodeText = ((ChangeEmailBinding) activity.binding).etNewCode.getText();
        String newCode = newCodeText != null ? StringUtils.trim(newCodeText.toString()).toString() : "";

        // 两个验证码都输入且新邮箱不为空时才启用提交按钮
        boolean canSubmit = oldCode.length() == 6
                && !StringUtils.isBlank(newEmail)
                && newCode.length() == 6;
        ((ChangeEmailBinding) activity.binding).btnFinish.setEnabled(canSubmit);
    }

    /**
     * 显示字段错误信息
     */
    public static void showFieldError(ShapeEditText editText, TextView errorView, String errorMsg) {
        // Marks the field through its selected state and makes the error text under it visible.
        editText.setSelected(true);
        errorView.setText(errorMsg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // Both countdowns are cancelled so their callbacks stop after the views are gone. Either
        // timer may never have been started, hence the null checks.
        super.onDestroy();

        if (oldCodeTimer != null) {
            oldCodeTimer.cancel();
        }
        if (newCodeTimer != null) {
            newCodeTimer.cancel();
        }

        // The loading dialog is dismissed and its reference dropped, so no dialog outlives this
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public final ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_change_email, null, false);
        // id follows the view being looked up, so a failure reports the first missing view. All
        // twelve views are required.
        int id = R.id.btnFinish;
        ShapeButton btnFinish = (ShapeButton) ViewFinder.findChildViewById(root, R.id.btnFinish);
        if (btnFinish != null) {
            id = R.id.btnGetNewCode;
            TextView btnGetNewCode = (TextView) ViewFinder.findChildViewById(root, R.id.btnGetNewCode);
            if (btnGetNewCode != null) {
                id = R.id.btnGetOldCode;
                TextView btnGetOldCode = (TextView) ViewFinder.findChildViewById(root, R.id.btnGetOldCode);
                if (btnGetOldCode != null) {
                    id = R.id.etNewCode;
                    ShapeEditText etNewCode = (ShapeEditText) ViewFinder.findChildViewById(root, R.id.etNewCode);
                    if (etNewCode != null) {
                        id = R.id.etNewEmail;
                        ShapeEditText etNewEmail = (ShapeEditText) ViewFinder.findChildViewById(root, R.id.etNewEmail);
                        if (etNewEmail != null) {
                            id = R.id.etOldCode;
                            ShapeEditText etOldCode = (ShapeEditText) ViewFinder.findChildViewById(root, R.id.etOldCode);
                            if (etOldCode != null) {
                                id = R.id.title_bar;
                                View titleBarView = ViewFinder.findChildViewById(root, R.id.title_bar);
                                if (titleBarView != null) {
                                    id = R.id.tvNewCodeError;
                                    TextView tvNewCodeError = (TextView) ViewFinder.findChildViewById(root, R.id.tvNewCodeError);
                                    if (tvNewCodeError != null) {
                                        id = R.id.tvNewEmailError;
                                        TextView tvNewEmailError =
                                                (TextView) ViewFinder.findChildViewById(root, R.id.tvNewEmailError);
                                        if (tvNewEmailError != null) {
                                            id = R.id.tvOldCodeError;
                                            TextView tvOldCodeError =
                                                    (TextView) ViewFinder.findChildViewById(root, R.id.tvOldCodeError);
                                            if (tvOldCodeError != null) {
                                                id = R.id.tvQuota;
                                                TextView tvQuota = (TextView) ViewFinder.findChildViewById(root, R.id.tvQuota);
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
        CoroutineBuilders.setStatusBarLight(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // 初始化工具栏
        titleBar.h("");
        titleBar.a();

        // 获取当前邮箱
        JsonAdapter adapter = UserSessionManager.jsonAdapter;
        // With no user, or a user without an email, currentEmail stays an empty string rather than
        // null.
        UserInfo user = (UserInfo) AppRuntime.getInstance().userViewModel.userInfo.getValue();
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
        ((ChangeEmailBinding) binding).etOldCode.addTextChangedListener(new ChangeEmailTextWatcher(this, 0));
        ((ChangeEmailBinding) binding).etNewEmail.addTextChangedListener(new ChangeEmailTextWatcher(this, 1));
        ((ChangeEmailBinding) binding).etNewCode.addTextChangedListener(new ChangeEmailTextWatcher(this, 2));
    }

    @Override
    public final void loadData() {
        // The work is launched in the lifecycle scope obtained for this activity, so it is bound
        // to this activity rather than running unscoped.
        CoroutineBuilders2.launch(CoroutineUtils.lifecycleScope(this), null, new CoroutineActionLambda(this, null, 3), 3);
    }
}
