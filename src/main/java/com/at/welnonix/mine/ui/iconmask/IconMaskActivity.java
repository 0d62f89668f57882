/*
 * Lets the user pick the app's launcher icon from a four-column grid and applies the choice.
 * initData asks the codec helper for the current icon type, marks it as the adapter's selection
 * and sets the restore button from it. applyIconStyle changes the icon, either by resetting to
 * LOGO or by disabling the current launcher alias and enabling the chosen one. It then moves the
 * selection and updates the button in the same way. The adapter's selected field and the stored
 * alias preference are the state these steps share.
 */
package com.at.welnonix.mine.ui.iconmask;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import unnamed.AppCoordinator;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.SwitchTask;
import unnamed.ContinuationUtils;
import unnamed.EdgeToEdgeHelper;
import unnamed.IconAdapter;
import unnamed.IconMaskBinding;
import unnamed.IconMaskType;
import unnamed.Logger2;
import unnamed.Preconditions;
import unnamed.PrefsHolder;

public final class IconMaskActivity extends BaseActivity {
    
    public static final int ZERO = 0;
    /**
     * Built on first getValue; initData's setAdapter call creates it, and every later getValue
     * returns that same instance.
     */
    public final Lazy iconAdapterLazy = LazyKt.lazy(new SwitchTask(17, this));

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent, because this view becomes the binding's root and is attached by
        // the caller.
        View view = getLayoutInflater().inflate(com.at.arknetprod2.R.layout.activity_icon_mask, null, false);
        // i always holds the id being looked up, so if a lookup fails the message names that view;
        // for example, a missing rvIcons leaves i at R.id.rvIcons.
        int i = com.at.arknetprod2.R.id.btnRestore;
        TextView btnRestore = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.btnRestore);
        if (btnRestore != null) {
            i = com.at.arknetprod2.R.id.rvIcons;
            RecyclerView rvIcons = (RecyclerView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.rvIcons);
            if (rvIcons != null) {
                i = com.at.arknetprod2.R.id.title_bar;
                View titleBarView = ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.title_bar);
                if (titleBarView != null) {
                    // Reached only when all three children exist; the root must be a
                    // ConstraintLayout or the cast throws.
                    return new IconMaskBinding((ConstraintLayout) view, btnRestore, rvIcons, titleBarView);
                }
            }
        }
        // Reached when any lookup returned null; the null return after it is reached only if this
        // call returns.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        // Runs after the base setup so the light status bar setting is applied on top of it.
        EdgeToEdgeHelper.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // titleBar comes from BaseActivity, so it must be ready before initData runs.
        titleBar.setTitle(getString(com.at.arknetprod2.R.string.mine_icon_mask_title));
        titleBar.addBackButton();

        ((IconMaskBinding) binding).rvIcons.setLayoutManager(new GridLayoutManager(this, 4));
        ((IconMaskBinding) binding).rvIcons.setAdapter((IconAdapter) iconAdapterLazy.getValue());

        // 🌟 这里直接获取当前应该展示的图标状态
        IconMaskType currentIcon = AppCoordinator.codecHelper.getCurrentIconType(this);
        // Same instance that was just set on rvIcons, because the Lazy caches it.
        IconAdapter adapter = (IconAdapter) iconAdapterLazy.getValue();
        IconMaskType previous = adapter.selected;
        // Rows are addressed by ordinal, so position n must show the type with ordinal n, and
        // previous must not be null. Moving from ordinal 0 to 2 redraws only positions 0 and 2.
        if (previous != currentIcon) {
            adapter.selected = currentIcon;
            adapter.notifyItemChanged(previous.ordinal());
            adapter.notifyItemChanged(currentIcon.ordinal());
        }

        // Called on every path, even when the selection was already right, so the button always
        // matches currentIcon.
        updateButtonState(currentIcon);

        ((IconMaskBinding) binding).btnRestore.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public final void loadData() { }

    /**
     * 应用图标样式。
     */
    public final void applyIconStyle(IconMaskType type) {
        // 🌟 与当前图标相同时不做处理
        if (type == AppCoordinator.codecHelper.getCurrentIconType(this)) {
            // Nothing happens when the type is already current: no launcher change, no toast, no
            // redraw.
            return;
        }

        if (type == IconMaskType.LOGO) {
            // LOGO needs no alias; the helper does the reset and the branch then shows the
            // restored toast.
            AppCoordinator.codecHelper.resetLauncherIcon(this);
            ContinuationUtils.showToast(getString(com.at.arknetprod2.R.string.mine_icon_mask_restored) + "，" + getString(com.at.arknetprod2.R.string.mine_icon_mask_refresh_hint));
        } else {
            String aliasName = type.alias;
            // A non-LOGO type without an alias is logged and dropped, and the selection and button
            // stay as they were.
            if (aliasName == null) {
                Logger2.error("LOGO 请调用 restoreDefault()");
                return;
            }

            PackageManager pm = getPackageManager();
            String currentAlias = AppCoordinator.getCurrentLauncherAlias(this);
            // For example, alias "x" becomes the component "com.at.welnonix.app.x".
            String fullAlias = "com.at.welnonix.app." + aliasName;

            // currentAlias must not be null. When it already equals fullAlias, the component and
            // preference steps are skipped but the applied toast still shows.
            if (!currentAlias.equals(fullAlias)) {
                // 禁用当前启动别名，启用新的启动别名（不杀进程）
                pm.setComponentEnabledSetting(new ComponentName(this, currentAlias), 2, 1);
                pm.setComponentEnabledSetting(new ComponentName(this, fullAlias), 1, 1);
                // Stores the full component name, for example com.at.welnonix.app.x, not the bare
                // alias.
                PrefsHolder.getPrefs().putString("app_icon_settings.current_launcher_alias", fullAlias);
                AppCoordinator.codecHelper.disableSwitchPing(this);
            }
            // Both toasts join two string resources with a full-width comma.
            ContinuationUtils.showToast(getString(com.at.arknetprod2.R.string.mine_icon_mask_applied) + "，" + getString(com.at.arknetprod2.R.string.mine_icon_mask_refresh_hint));
        }

        // Same selection update as in initData, run after either branch succeeds.
        IconAdapter adapter = (IconAdapter) iconAdapterLazy.getValue();
        IconMaskType previous = adapter.selected;
        if (previous != type) {
            adapter.selected = type;
            adapter.notifyItemChanged(previous.ordinal());
            adapter.notifyItemChanged(type.ordinal());
        }
        updateButtonState(type);
    }

    public final void updateButtonState(IconMaskType iconType) {
        // LOGO is the icon that restoring returns to. The button stays visible but is disabled and
        // dimmed to 40% alpha; any other icon enables it at full alpha.
        boolean isLogo = (iconType == IconMaskType.LOGO);
        ((IconMaskBinding) binding).btnRestore.setVisibility(View.VISIBLE);
        ((IconMaskBinding) binding).btnRestore.setEnabled(!isLogo);
        ((IconMaskBinding) binding).btnRestore.setAlpha(isLogo ? 0.4f : 1.0f);
    }
}
