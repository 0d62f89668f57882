/*
 * Account and security settings page: it inflates a layout of clickable rows, shows the signed-in
 * user's name and masked email, and wires each row to a shared click listener. The displayed
 * values are read in onResume rather than initData, so they are refreshed every time the page
 * comes back to the front, for example after the email has been changed on another page.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.welnonix.mine.entity.UserInfo;
import com.at.arknetprod2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.AccountSecurityBinding;
import unnamed.BaseActivity;
import unnamed.DisplayTextUtils;
import unnamed.ItemDeleteAccountClickListener;
import unnamed.ItemEmailClickListener;
import unnamed.ItemPasswordClickListener;
import unnamed.ItemSecurityQuestionClickListener;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;
import unnamed.UserSessionManager;

/**
 * 账号与安全页面
 */
public final class AccountSecurityActivity extends BaseActivity {

    @Override
    public final void onResume() {
        super.onResume();
        // Reads the current value from the session's user info flow. A null user means no user
        // info is available, and both fields fall back.
        UserSessionManager session = UserSessionManager.Companion.getInstance();
        UserInfo user = session.getUserInfoFlow().getValue();
        String userName;
        // The assignment inside the condition lets one test cover both a missing user and a
        // missing name. Either case shows the localized unknown text instead.
        if (user == null || (userName = user.getUserName()) == null) {
            userName = getString(R.string.mine_common_error_unknown);
        }
        ((AccountSecurityBinding) binding).tvUsername.setText(userName);
        String userEmail;
        // An absent email becomes an empty string before masking, so maskEmail is always given a
        // non-null value.
        if (user == null || (userEmail = user.getUserEmail()) == null) {
            userEmail = "";
        }
        ((AccountSecurityBinding) binding).tvEmail.setText(DisplayTextUtils.maskEmail(userEmail));
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated without a parent; the root is later cast to LinearLayout for the binding.
        View root = getLayoutInflater().inflate(R.layout.activity_account_security, null, false);
        // id always holds the ID of the view being looked up, and lookups stop at the first null.
        // A failed lookup therefore falls through with that ID, and the error names the first
        // missing view; for example, a missing itemEmail reports itemEmail's resource name.
        int id = R.id.itemDeleteAccount;
        LinearLayout itemDeleteAccount = (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemDeleteAccount);
        if (itemDeleteAccount != null) {
            id = R.id.itemEmail;
            LinearLayout itemEmail = (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemEmail);
            if (itemEmail != null) {
                id = R.id.itemPassword;
                LinearLayout itemPassword = (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemPassword);
                if (itemPassword != null) {
                    id = R.id.itemSecurityQuestion;
                    LinearLayout itemSecurityQuestion =
                            (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemSecurityQuestion);
                    if (itemSecurityQuestion != null) {
                        id = R.id.itemUsername;
                        // itemUsername and tvSecurityQuestionStatus are only checked for presence;
                        // they are not passed into the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.itemUsername) != null) {
                            id = R.id.title_bar;
                            View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                            if (titleBarView != null) {
                                id = R.id.tvEmail;
                                TextView tvEmail = (TextView) ViewBindings.findChildViewById(root, R.id.tvEmail);
                                if (tvEmail != null) {
                                    id = R.id.tvSecurityQuestionStatus;
                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.tvSecurityQuestionStatus) != null) {
                                        id = R.id.tvUsername;
                                        TextView tvUsername = (TextView) ViewBindings.findChildViewById(root, R.id.tvUsername);
                                        if (tvUsername != null) {
                                            return new AccountSecurityBinding((LinearLayout) root, itemDeleteAccount,
                                                    itemEmail, itemPassword, itemSecurityQuestion, titleBarView,
                                                    tvEmail, tvUsername);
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
        titleBar.setTitle("账号与安全");
        // The four rows get shared INSTANCE listeners, so no reference to this Activity is handed
        // to them here.
        titleBar.addBackButton();

        ((AccountSecurityBinding) binding).itemEmail.setOnClickListener(ItemEmailClickListener.INSTANCE);
        ((AccountSecurityBinding) binding).itemPassword.setOnClickListener(ItemPasswordClickListener.INSTANCE);
        ((AccountSecurityBinding) binding).itemSecurityQuestion.setOnClickListener(ItemSecurityQuestionClickListener.INSTANCE);
        ((AccountSecurityBinding) binding).itemDeleteAccount.setOnClickListener(ItemDeleteAccountClickListener.INSTANCE);
    }

    /**
     * Nothing to load up front; the user fields are filled in onResume.
     */
    @Override
    public final void loadData() {
    }
}
