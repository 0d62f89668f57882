/*
 * Check page shown before changing the password. It shows two rows, one for verifying by email and
 * one for verifying by the old password, and hands each to a shared click listener instance. It
 * holds no state and loads nothing. createBinding fails with the name of the first missing row or
 * title bar.
 */
package com.at.welnonix.mine.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.at.arknetprod2.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.BaseActivity;
import unnamed.ChangePasswordAuthBinding;
import unnamed.EmailVerifyClickListener;
import unnamed.OldPasswordVerifyClickListener;
import unnamed.Preconditions;
import unnamed.StatusBarUtils;

/**
 * 修改密码前验证页面
 * 用户选择通过邮箱验证或旧密码验证以进入修改密码页面
 */
public final class ChangePasswordAuthActivity extends BaseActivity {

    @Override
    public final ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_change_password_auth, null, false);
        // id follows each lookup in turn, so a missing itemOldPasswordVerify, for example, is the
        // ID the error message names.
        int id = R.id.itemEmailVerify;
        LinearLayout itemEmailVerify = (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemEmailVerify);
        if (itemEmailVerify != null) {
            id = R.id.itemOldPasswordVerify;
            LinearLayout itemOldPasswordVerify =
                    (LinearLayout) ViewBindings.findChildViewById(root, R.id.itemOldPasswordVerify);
            if (itemOldPasswordVerify != null) {
                id = R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(root, R.id.title_bar);
                if (titleBarView != null) {
                    return new ChangePasswordAuthBinding((LinearLayout) root, itemEmailVerify, itemOldPasswordVerify,
                            titleBarView);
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
        titleBar.setTitle(getString(R.string.mine_change_password_title_auth));
        titleBar.addBackButton();

        ((ChangePasswordAuthBinding) binding).itemEmailVerify.setOnClickListener(EmailVerifyClickListener.INSTANCE);
        ((ChangePasswordAuthBinding) binding).itemOldPasswordVerify.setOnClickListener(OldPasswordVerifyClickListener.INSTANCE);
    }

    @Override
    public final void loadData() {
        // 无需加载数据
    }
}
