/*
 * Shows the forgot-password flow as a bottom sheet over an otherwise empty, full-screen scrim
 * view. onCreate sets up transparent system bars and the container, then shows one SheetFragment.
 * finishIfNoSheets is the exit check: it finishes the Activity once no visible sheet or email
 * dialog is left.
 */
package com.at.welnonix.mine.ui.password;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.at.arknetprod2.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import unnamed.StatusBarUtils;
import unnamed.ForgotPasswordEmailDialog;
import unnamed.SheetFragment;

/**
 * 忘记密码容器 Activity
 *
 * 作为无页面容器存在，实际逻辑由各个 Sheet 组件完成。
 */
public final class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏设置为浅色模式透明
        StatusBarUtils.setLightStatusBar(this, true);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 程序化创建空内容布局，不显示任何页面
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        container.setBackgroundColor(getColor(R.color.mine_auth_sheet_status_bar_scrim));
        setContentView(container);

        // On recreation the FragmentManager restores the sheet that was already shown, so showing
        // a new one here would stack a duplicate on top of it.
        if (savedInstanceState == null) {
            // 首次创建时显示封装好的 SheetFragment
            SheetFragment sheetFragment = new SheetFragment();
            sheetFragment.show(getSupportFragmentManager(), SheetFragment.class.getName());
        }
    }

    /**
     * Hidden fragments are skipped, so a hidden sheet does not keep the Activity open. With an
     * empty fragment list the loop never runs and the Activity finishes.
     */
    public final void finishIfNoSheets() {
        // 检查是否还有任何 Sheet 或 Dialog 存在
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment.isHidden()) {
                    continue;
                }
                if (fragment instanceof SheetFragment || fragment instanceof ForgotPasswordEmailDialog) {
                    return; // 还有 sheet 或 dialog，不关闭 Activity
                }
            }
        }

        // 没有任何 sheet 了，关闭此 Activity
        finish();
    }
}
