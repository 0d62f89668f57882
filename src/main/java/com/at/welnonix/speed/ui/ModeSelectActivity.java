/*
 * Lets the user choose how traffic is routed (smart, global, or a specified per-app mode) and, on
 * API 29 and above, shows the installed-app list that the specified mode uses. initData wires the
 * mode cards, the app list, the letter index bar and pull-to-refresh. switchMode stores the chosen
 * ScopeMode and then either pushes a mode key to a running core over its binder or asks
 * TunnelSpeedController for a rebuild. The app list is loaded through checkAppPermission and then
 * refreshAppList, where loadToken lets only the newest load finish the UI. listLoaded and the
 * permission state decide what updateViewVisibility shows, while letterTouching, pendingLetter and
 * visibleLetter keep the index bar in step with scrolling.
 */
package com.at.welnonix.speed.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.welnonix.speed.widget.AppIndexBar;
import com.altemex.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CoreManager;
import unnamed.AppAdapter;
import unnamed.AppItemListener;
import unnamed.AppPermissionDelegate;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.Preconditions;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import unnamed.ModeLetters;
import unnamed.CoreBinder;
import unnamed.CoreConnection;
import unnamed.DialogCallback;
import unnamed.DismissListener;
import unnamed.IdleRunnable;
import unnamed.ModeLayoutListener;
import unnamed.Logger2;
import unnamed.MenuPopupWrapper;
import unnamed.ModeApp;
import unnamed.ModeCardClickListener;
import unnamed.ModeSelectAction;
import unnamed.ModeSelectBinding;
import unnamed.ModeSelectCallback;
import unnamed.Objects2;
import unnamed.NodeSwitchCoroutineKt;
import unnamed.ModePermissionCallback;
import unnamed.PermissionDeniedRef;
import unnamed.PermissionResultCallback;
import unnamed.PrefsStore;
import unnamed.ScopeMode;
import unnamed.ProxyModeHolder;
import unnamed.NetworkGuard;
import unnamed.ModeRefreshListener;
import unnamed.ModeScrollListener;
import unnamed.SpeedModeApps;
import unnamed.ThrottledClickListener;
import unnamed.ContinuationUtils;
import unnamed.TunnelSpeedController;
import androidx.viewbinding.ViewBindings;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ModeSelectActivity extends BaseActivity {

    /**
     * Main-thread handler; onDestroy removes pendingTask from its queue so that queued work cannot
     * run against a destroyed screen.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Map sectionMap = MapsKt.emptyMap();
    /**
     * Only created on API 29 and above, so it stays null on older devices; updateModeRadios and
     * shouldShowRequiredDialog check for that.
     */
    public AppAdapter appAdapter;

    /**
     * Permission state seen at the last resume; a change to granted reloads the app list.
     */
    public Boolean lastPermissionGranted;

    /**
     * SDK 29 is Android 10. Below it the specified card is hidden and no adapter, permission
     * delegate or pull-to-refresh is set up.
     */
    public final boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    /**
     * Null below API 29; onResume returns early in that case.
     */
    public AppPermissionDelegate appPermissionDelegate;
    /**
     * Set to true by showAppList and to false by checkAppPermission when permission is missing. It
     * decides whether updateViewVisibility shows the spinner or the list.
     */
    public boolean listLoaded;
    /**
     * While true, scroll-idle syncing is skipped and the letter preview stays hidden.
     */
    public boolean letterTouching;

    /**
     * Removed from the handler in onDestroy.
     */
    public final IdleRunnable pendingTask = new IdleRunnable(this, 3);

    /**
     * Letter waiting to be shown. While it is non-null, updateLetterFromScroll previews it instead
     * of moving the index bar selection, and onScrollIdle clears it.
     */
    public String pendingLetter;
    /**
     * Index letter of the first visible row: "#" for an enabled app, null when no row is visible.
     */
    public String visibleLetter;

    /**
     * The single app-required dialog. It is kept so that a second one is not stacked on top, and
     * so that onDestroy can dismiss it.
     */
    public Dialog requiredDialog;
    /**
     * Incremented by each refreshAppList call. A load that finishes with an older token is stale
     * and does not touch the index bar or the refresh state.
     */
    public int loadToken = 0;

    /**
     * Colours the status bar like the page background and switches to the light-status-bar
     * appearance, so the system icons are drawn dark on it.
     */
    @Override
    public final void setupWindow() {
        super.setupWindow();
        getWindow().setStatusBarColor(getColor(com.at.arknetprod2.R.color.speed_page_bg));
        androidx.core.view.WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    /**
     * Resolves each required child view in turn, and i always holds the ID of the lookup in
     * progress. Example: if cardSmart is missing, the nesting stops there and the message names
     * R.id.cardSmart.
     */
    @Override
    public final ModeSelectBinding createBinding() {
        View view = getLayoutInflater().inflate(com.at.arknetprod2.R.layout.speed_activity_mode_select, null, false);
        int i = com.at.arknetprod2.R.id.btnAppPermissionRetry;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.btnAppPermissionRetry);
        if (textView != null) {
            i = com.at.arknetprod2.R.id.cardGlobal;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.cardGlobal);
            if (linearLayout != null) {
                i = com.at.arknetprod2.R.id.cardSmart;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.cardSmart);
                if (linearLayout2 != null) {
                    i = com.at.arknetprod2.R.id.cardSpecified;
                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.cardSpecified);
                    if (linearLayout3 != null) {
                        i = com.at.arknetprod2.R.id.indexBar;
                        AppIndexBar appIndexBar = (AppIndexBar) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.indexBar);
                        if (appIndexBar != null) {
                            i = com.at.arknetprod2.R.id.ivGlobalRadio;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivGlobalRadio);
                            if (imageView != null) {
                                i = com.at.arknetprod2.R.id.ivSmartRadio;
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivSmartRadio);
                                if (imageView2 != null) {
                                    i = com.at.arknetprod2.R.id.ivSpecifiedRadio;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.ivSpecifiedRadio);
                                    if (imageView3 != null) {
                                        i = com.at.arknetprod2.R.id.layoutAppPermissionRetry;
                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.layoutAppPermissionRetry);
                                        if (linearLayout4 != null) {
                                            i = com.at.arknetprod2.R.id.progressApps;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.progressApps);
                                            if (progressBar != null) {
                                                i = com.at.arknetprod2.R.id.rowSpecifiedHeader;
                                                LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.rowSpecifiedHeader);
                                                if (linearLayout5 != null) {
                                                    i = com.at.arknetprod2.R.id.rvApps;
                                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.rvApps);
                                                    if (recyclerView != null) {
                                                        i = com.at.arknetprod2.R.id.srlModeSelect;
                                                        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.srlModeSelect);
                                                        if (smartRefreshLayout != null) {
                                                            i = com.at.arknetprod2.R.id.tvLetterPreview;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, com.at.arknetprod2.R.id.tvLetterPreview);
                                                            if (textView2 != null) {
                                                                // The inflated root is cast to LinearLayout, so the
                                                                // layout's root element must be one.
                                                                return new ModeSelectBinding((LinearLayout) view, textView, linearLayout, linearLayout2, linearLayout3, appIndexBar, imageView, imageView2, imageView3, linearLayout4, progressBar, linearLayout5, recyclerView, smartRefreshLayout, textView2);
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
                }
            }
        }
        // Reached only when a lookup above returned null; the resource name of i identifies which
        // view was missing.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    /**
     * Sets up the title bar and the mode cards. On API 29 and above it also builds the permission
     * delegate, the app list and the index bar, then shows the radios for the current mode and
     * starts a permission check if no list is shown yet.
     */
    @Override
    public final void initData(Bundle bundle) {
        TitleBar titleBar = this.titleBar;
        titleBar.setTitle(getString(com.at.arknetprod2.R.string.speed_title_mode_select));
        titleBar.setTitleColor(-14867919);
        titleBar.addBackButton();
        ProxyModeHolder.observeMode(this);

        ((ModeSelectBinding) this.binding).cardSmart.setOnClickListener(new ModeCardClickListener(this, 0));
        ((ModeSelectBinding) this.binding).cardGlobal.setOnClickListener(new ModeCardClickListener(this, 1));

        // 8 is View.GONE. Without API 29 the specified mode is not offered, so none of the
        // app-list parts below are created.
        if (!this.isAndroidQ) {
            ((ModeSelectBinding) this.binding).cardSpecified.setVisibility(8);
        } else {
            // ModeSelectAction(this, 0) is the onGranted action that checkAppPermission invokes.
            // The PermissionDeniedRef points at handleAppListPermissionDenied by name and
            // signature.
            this.appPermissionDelegate = new AppPermissionDelegate(this, new ModeSelectAction(this, 0), new PermissionDeniedRef(0, this, ModeSelectActivity.class, "handleAppListPermissionDenied", "handleAppListPermissionDenied()V", 0, 0), 12);

            ((ModeSelectBinding) this.binding).rowSpecifiedHeader.setOnClickListener(new ModeCardClickListener(this, 2));

            // The retry button goes through ThrottledClickListener under its own key, so rapid
            // taps are rate-limited.
            View retryButton = ((ModeSelectBinding) this.binding).btnAppPermissionRetry;
            ModeSelectCallback retryCallback = new ModeSelectCallback(this, 0);
            retryButton.setOnClickListener(new ThrottledClickListener("mode_permission_retry", retryCallback));

            // Row clicks are routed to ModeSelectAction(this, 1); the adapter itself is built with
            // AppItemListener(5, this).
            this.appAdapter = new AppAdapter(new AppItemListener(5, this));
            this.appAdapter.itemClick = new ModeSelectAction(this, 1);

            ((ModeSelectBinding) this.binding).rvApps.setLayoutManager(new LinearLayoutManager(this));
            ((ModeSelectBinding) this.binding).rvApps.setAdapter(this.appAdapter);
            ((ModeSelectBinding) this.binding).rvApps.setNestedScrollingEnabled(true);
            ((ModeSelectBinding) this.binding).rvApps.setOverScrollMode(2);
            ((ModeSelectBinding) this.binding).rvApps.setItemAnimator(null);
            ((ModeSelectBinding) this.binding).rvApps.setHasFixedSize(true);
            ((ModeSelectBinding) this.binding).rvApps.setItemViewCacheSize(20);

            ((ModeSelectBinding) this.binding).indexBar.setOnLetterSelect(new ModeSelectCallback(this, 1));

            ((ModeSelectBinding) this.binding).indexBar.setOnTouchStateChanged(new ModeSelectCallback(this, 2));

            ((ModeSelectBinding) this.binding).rvApps.addOnScrollListener(new ModeScrollListener(1, this));
            ((ModeSelectBinding) this.binding).rvApps.addOnLayoutChangeListener(new ModeLayoutListener(2, this));

            // Show the cached app list right away when it is already loaded and permitted
            List list = null;
            // Reuses an app list from an earlier load, sorted with ModeApp.sortOrder. The list is
            // shown only if permission is still granted. showAppList then sets listLoaded, so the
            // permission check below is skipped.
            if (SpeedModeApps.loaded) {
                list = CollectionsKt.sortedWith(SpeedModeApps.apps, ModeApp.sortOrder);
            }
            if (list != null) {
                AppPermissionDelegate appPermissionDelegate = this.appPermissionDelegate;
                if (appPermissionDelegate.isGranted()) {
                    showAppList(list);
                }
            }
        }

        // Besides the radio icons, this sets whether the app rows are interactive and refreshes
        // view visibility.
        updateModeRadios(ProxyModeHolder.getMode());
        // Only starts a load when nothing was shown from the cache. It passes false, so the
        // settings page or a runtime request is not opened straight away.
        if (this.isAndroidQ && !this.listLoaded) {
            checkAppPermission(false);
        }

        // Pull-to-refresh is enabled only when an app list exists (API 29 and above); load-more is
        // always off.
        SmartRefreshLayout smartRefreshLayout = ((ModeSelectBinding) this.binding).srlModeSelect;
        smartRefreshLayout.setEnableRefresh(this.isAndroidQ);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new ModeRefreshListener(22, this));
        // Back presses are handled by BackPressCallback(3, this) while this activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(3, this));
    }

    @Override
    public final void loadData() {
    }

    /**
     * Once the app list is idle and the index bar is not touched, syncs the index letter with the first visible item.
     */
    public static final void onScrollIdle(ModeSelectActivity activity) {
        // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE. Clearing pendingLetter first makes
        // updateLetterFromScroll select the letter of the first visible row.
        if (!activity.isDestroyed() && !activity.isFinishing() && !activity.letterTouching && ((ModeSelectBinding) activity.binding).rvApps.getScrollState() == 0) {
            activity.pendingLetter = null;
            activity.updateLetterFromScroll();
        }
    }

    /**
     * Applies a mode chosen on a card. If the core is running or a rebuild is active, it either
     * switches the running core in place or requests a rebuild. It then updates the radios and may
     * warn that no app is selected.
     */
    public static final void switchMode(ModeSelectActivity activity, ScopeMode proxyMode) {
        ScopeMode proxyMode3 = ScopeMode.SPECIFIED;
        String modeName = proxyMode.name().toLowerCase(Locale.ROOT);
        // Continues only if PrefsStore.getFlag is true for "mode_select:" plus the lowercased mode
        // name (for example "mode_select:global"), SPECIFIED is only allowed on API 29 and above,
        // and the mode actually changes.
        if (PrefsStore.getFlag("mode_select:".concat(modeName)) && (proxyMode != proxyMode3 || activity.isAndroidQ) && ProxyModeHolder.getMode() != proxyMode) {
            if (proxyMode == proxyMode3) {
                // Refuses SPECIFIED with a toast when loading has finished but found no apps,
                // since such a mode could not route any app.
                if (SpeedModeApps.loaded && SpeedModeApps.apps.isEmpty()) {
                    ContinuationUtils.showToast(activity.getString(com.at.arknetprod2.R.string.speed_mode_app_empty));
                    return;
                }
            }
            TunnelSpeedController tunnelSpeedController = TunnelSpeedController.INSTANCE;
            // Passed to requestRebuild below when the switch needs a rebuild.
            Class resolveActivity = TunnelSpeedController.INSTANCE.resolveHomeActivity(ModeSelectActivity.class);
            // Read before setMode so that the branch below can tell whether the previous mode was
            // SPECIFIED.
            ScopeMode currentMode = ProxyModeHolder.getMode();
            TunnelSpeedController.INSTANCE.setSpecifiedListEmpty(false);
            TunnelSpeedController.INSTANCE.setLastRebuildMillis(System.currentTimeMillis());
            ProxyModeHolder.setMode(proxyMode);
            ProxyModeHolder.notifyModeChanged(activity);
            boolean isRebuildActive = TunnelSpeedController.INSTANCE.isRebuildActive();
            // If the core is not started and no rebuild is active, only the stored mode and the
            // radios change.
            if (CoreManager.isStarted(activity) || isRebuildActive) {
                // A direct switch is used only between non-SPECIFIED modes with no rebuild active.
                // Entering or leaving SPECIFIED, or any switch during a rebuild, goes through
                // requestRebuild.
                if (proxyMode != proxyMode3 && currentMode != proxyMode3 && !isRebuildActive) {
                    // Switching between smart and global only updates the running core
                    Context applicationContext = activity.getApplicationContext();
                    // Maps ordinal 0, 1 and 2 to the mode keys "smart", "global" and "app". Any
                    // other ordinal is logged and returns before the radios are updated.
                    int ordinal = proxyMode.ordinal();
                    String modeKey;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Logger2.logUnknown();
                                return;
                            }
                            modeKey = "app";
                        } else {
                            modeKey = "global";
                        }
                    } else {
                        modeKey = "smart";
                    }
                    String buildModeTitle = tunnelSpeedController.buildModeTitle(activity, NetworkGuard.getTitle(activity), proxyMode);
                    // Makes sure a connection exists before reading it. A null connection or
                    // binder skips the call, but the toast below is still shown.
                    CoreManager.ensureConnection(applicationContext);
                    CoreConnection coreConnection = CoreManager.connection;
                    if (coreConnection != null) {
                        try {
                            CoreBinder coreBinder = (CoreBinder) coreConnection.binder;
                            if (coreBinder != null) {
                                coreBinder.switchMode2(modeKey, buildModeTitle);
                            }
                        } catch (RemoteException e) {
                            // A failed binder call is only logged; the stored mode has already
                            // changed and the toast still appears.
                            Log.e("SingBoxServiceConnection", "switchMode", e);
                        }
                    }
                    ContinuationUtils.showToast(activity.getString(com.at.arknetprod2.R.string.speed_mode_config_updated));
                } else {
                    TunnelSpeedController.INSTANCE.requestRebuild(activity, resolveActivity);
                    // No "config updated" toast when entering SPECIFIED with no enabled package;
                    // the app-required dialog below may be shown instead.
                    if (proxyMode != proxyMode3 || !SpeedModeApps.getEnabledPackages().isEmpty()) {
                        ContinuationUtils.showToast(activity.getString(com.at.arknetprod2.R.string.speed_mode_config_updated));
                    }
                }
            }
            activity.updateModeRadios(proxyMode);
            // Example: switching to SPECIFIED with 40 loaded apps and none enabled makes
            // shouldShowRequiredDialog true, so the dialog opens.
            if (proxyMode == proxyMode3 && activity.shouldShowRequiredDialog()) {
                activity.showAppRequiredDialog();
            }
        }
    }

    /**
     * If permission is already granted, it goes straight to refreshAppList. Otherwise it clears
     * the cached apps, shows the loading or retry state, and either runs the granted action, asks
     * for the permission, or opens settings. In every branch except an early return, it then
     * reloads the list.
     */
    public final void checkAppPermission(boolean requestIfNeeded) {
        AppPermissionDelegate appPermissionDelegate = this.appPermissionDelegate;
        if (appPermissionDelegate.isGranted()) {
            refreshAppList();
            return;
        }
        // Resetting listLoaded makes updateViewVisibility hide the list and index bar and show the
        // spinner, plus the retry row while ungranted.
        this.listLoaded = false;
        updateViewVisibility();
        AppPermissionDelegate appPermissionDelegate2 = this.appPermissionDelegate;
        ModeSelectActivity modeSelectActivity = (ModeSelectActivity) appPermissionDelegate2.host;
        // Drops the cached app list so that a denied state does not keep showing stale apps.
        SpeedModeApps.reset();
        // Checked again after the reset. If it is granted now, the onGranted action runs and the
        // code still falls through to refreshAppList.
        if (appPermissionDelegate2.isGranted()) {
            ((ModeSelectAction) appPermissionDelegate2.onGranted).invoke();
        } else if (requestIfNeeded) {
            // firstOrNull of an empty list is always null, so the name comes from
            // getPermissionName or falls back to "com.android.permission.GET_INSTALLED_APPS".
            String str = (String) CollectionsKt.firstOrNull(CollectionsKt.emptyList());
            if (str == null) {
                str = appPermissionDelegate2.getPermissionName();
                if (str == null) {
                    str = "com.android.permission.GET_INSTALLED_APPS";
                }
            }
            // For this permission, the settings page is tried first. If it opens, a hint toast is
            // shown and the list is reloaded without a runtime request.
            if (str.equals("com.android.permission.GET_INSTALLED_APPS")) {
                if (Objects2.openPermissionSettings(modeSelectActivity, modeSelectActivity.getPackageName())) {
                    ContinuationUtils.showToast(modeSelectActivity.getString(com.at.arknetprod2.R.string.speed_mode_app_permission_settings_hint));
                    refreshAppList();
                    return;
                }
            }
            // Any Throwable from the runtime request falls back to the settings page, and then to
            // the delegate's own openSettings.
            try {
                MenuPopupWrapper.requestPermission(modeSelectActivity, str, new ModePermissionCallback(28, appPermissionDelegate2));
            } catch (Throwable unused) {
                // The system request failed; fall back to the settings page
                if (!Objects2.openPermissionSettings(modeSelectActivity, modeSelectActivity.getPackageName())) {
                    appPermissionDelegate2.openSettings();
                } else {
                    ContinuationUtils.showToast(modeSelectActivity.getString(com.at.arknetprod2.R.string.speed_mode_app_permission_settings_hint));
                }
            }
        } else {
            // With requestIfNeeded false, no runtime request is made here. Without a permission
            // name the settings route is used; with one, a MenuPopupWrapper is configured with
            // that name and a result callback.
            String permissionName = appPermissionDelegate2.getPermissionName();
            if (permissionName == null) {
                if (Objects2.openPermissionSettings(modeSelectActivity, modeSelectActivity.getPackageName())) {
                    ContinuationUtils.showToast(modeSelectActivity.getString(com.at.arknetprod2.R.string.speed_mode_app_permission_settings_hint));
                } else {
                    appPermissionDelegate2.openSettings();
                }
            } else {
                MenuPopupWrapper defaultView = new MenuPopupWrapper(modeSelectActivity, 27);
                defaultView.setPermissions(java.util.Arrays.asList(new String[]{permissionName}));
                defaultView.setCallback(new PermissionResultCallback(28, appPermissionDelegate2));
            }
        }
        // Reloads regardless of the branch taken, so the list reflects whatever permission state
        // now holds.
        refreshAppList();
    }

    /**
     * True only on API 29 and above with an adapter, in SPECIFIED mode, when apps exist but none
     * is enabled. Example: 12 apps with 0 enabled gives true, and 0 apps gives false.
     */
    public final boolean shouldShowRequiredDialog() {
        return this.isAndroidQ && this.appAdapter != null && ProxyModeHolder.getMode() == ScopeMode.SPECIFIED && !SpeedModeApps.apps.isEmpty() && SpeedModeApps.getEnabledPackages().isEmpty();
    }

    /**
     * Starts a coroutine load in the lifecycle scope and tags it with a new token. Example: two
     * quick pulls get tokens 1 and 2; when load 1 ends, 1 != 2, so only load 2 updates the index
     * bar and finishes the refresh.
     */
    public final void refreshAppList() {
        int i = this.loadToken + 1;
        this.loadToken = i;
        // A list that is already on screen stays visible while it reloads; only the first load
        // swaps in the spinner.
        if (!this.listLoaded) {
            ((ModeSelectBinding) this.binding).progressApps.setVisibility(0);
            ((ModeSelectBinding) this.binding).rvApps.setVisibility(8);
        }
        updateViewVisibility();
        // Once the latest load ends on a live screen, the index bar follows the list and a pull ends
        // (refreshModeList releases every load, a stale one too).
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> NodeSwitchCoroutineKt.refreshModeList(this, () -> {
                    // Stale or post-destroy completions return without touching views.
                    if (i != this.loadToken || isDestroyed()) {
                        return Unit.INSTANCE;
                    }
                    ((ModeSelectBinding) this.binding).indexBar.setVisibility(SpeedModeApps.apps.isEmpty() ? 8 : 0);
                    ((ModeSelectBinding) this.binding).srlModeSelect.finishRefresh();
                    return Unit.INSTANCE;
                }, i, continuation));
    }

    /**
     * Sets one radio per mode to the "on" icon; the SPECIFIED radio is only touched on API 29 and
     * above. Rows are interactive only in SPECIFIED mode.
     */
    public final void updateModeRadios(ScopeMode proxyMode) {
        ((ModeSelectBinding) this.binding).ivSmartRadio.setImageResource(proxyMode == ScopeMode.SMART ? com.at.arknetprod2.R.drawable.ic_speed_radio_on : com.at.arknetprod2.R.drawable.ic_speed_radio_off);
        ((ModeSelectBinding) this.binding).ivGlobalRadio.setImageResource(proxyMode == ScopeMode.GLOBAL ? com.at.arknetprod2.R.drawable.ic_speed_radio_on : com.at.arknetprod2.R.drawable.ic_speed_radio_off);
        if (this.isAndroidQ) {
            ((ModeSelectBinding) this.binding).ivSpecifiedRadio.setImageResource(proxyMode == ScopeMode.SPECIFIED ? com.at.arknetprod2.R.drawable.ic_speed_radio_on : com.at.arknetprod2.R.drawable.ic_speed_radio_off);
        }
        if (this.isAndroidQ) {
            AppAdapter appAdapter = this.appAdapter;
            if (appAdapter != null) {
                boolean z = proxyMode == ScopeMode.SPECIFIED;
                // Rebinds all rows only when interactivity actually changes. The "interactive"
                // payload lets the adapter do a partial rebind.
                if (appAdapter.interactive != z) {
                    appAdapter.interactive = z;
                    appAdapter.notifyItemRangeChanged(0, appAdapter.getItemCount(), "interactive");
                }
            }
        }
        // The retry row and spinner may need to change along with the mode.
        updateViewVisibility();
    }

    /**
     * Submits a fresh list built by toList, marks the list as loaded, hides the spinner and
     * reveals the list at full opacity.
     */
    public final void showAppList(List list) {
        RecyclerView recyclerView = ((ModeSelectBinding) this.binding).rvApps;
        this.appAdapter.submitList(CollectionsKt.toList(list));
        this.listLoaded = true;
        ((ModeSelectBinding) this.binding).progressApps.setVisibility(8);
        LinearLayout linearLayout = ((ModeSelectBinding) this.binding).layoutAppPermissionRetry;
        AppPermissionDelegate appPermissionDelegate = this.appPermissionDelegate;
        // The retry row stays visible when a delegate exists but permission is not granted, for
        // example when cached apps are shown.
        linearLayout.setVisibility(appPermissionDelegate != null && !appPermissionDelegate.isGranted() ? 0 : 8);
        recyclerView.setAlpha(1.0f);
        recyclerView.setVisibility(0);
    }

    /**
     * Does nothing below API 29, because these views are unused there. Before a load it shows only
     * the spinner and, if ungranted, the retry row. After a load it shows the list; the index bar
     * is left as refreshAppList set it.
     */
    public final void updateViewVisibility() {
        if (!this.isAndroidQ) {
            return;
        }
        RecyclerView recyclerView = ((ModeSelectBinding) this.binding).rvApps;
        LinearLayout linearLayout = ((ModeSelectBinding) this.binding).layoutAppPermissionRetry;
        ProgressBar progressBar = ((ModeSelectBinding) this.binding).progressApps;
        AppPermissionDelegate appPermissionDelegate = this.appPermissionDelegate;
        boolean z = appPermissionDelegate != null && !appPermissionDelegate.isGranted();
        if (!this.listLoaded) {
            recyclerView.setVisibility(8);
            ((ModeSelectBinding) this.binding).indexBar.setVisibility(8);
            linearLayout.setVisibility(z ? 0 : 8);
            progressBar.setVisibility(0);
            return;
        }
        progressBar.setVisibility(8);
        linearLayout.setVisibility(z ? 0 : 8);
        recyclerView.setVisibility(0);
    }

    /**
     * findFirstVisibleItemPosition returns -1 for an empty list, and getOrNull turns that into
     * null, so visibleLetter becomes null.
     */
    public final void updateLetterFromScroll() {
        String str = null;
        RecyclerView.LayoutManager layoutManager = ((ModeSelectBinding) this.binding).rvApps.getLayoutManager();
        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        if (linearLayoutManager != null) {
            AppAdapter adapterHolder = this.appAdapter;
            List items = adapterHolder.getCurrentList();
            ModeApp modeApp = (ModeApp) CollectionsKt.getOrNull(items, linearLayoutManager.findFirstVisibleItemPosition());
            if (modeApp != null) {
                // An enabled app maps to "#"; any other app maps to its letter passed through
                // ModeLetters.toIndexLetter.
                if (modeApp.enabled) {
                    str = "#";
                } else {
                    str = ModeLetters.toIndexLetter(modeApp.letter);
                }
            }
            this.visibleLetter = str;
            // A pending letter takes priority: it is previewed only when the bar is not touched,
            // and the index bar selection is left unchanged.
            String str3 = this.pendingLetter;
            if (str3 != null) {
                if (!this.letterTouching) {
                    showLetterPreview(str3);
                    return;
                }
                return;
            }
            ((ModeSelectBinding) this.binding).indexBar.setSelectedLetter(this.visibleLetter);
            if (!this.letterTouching) {
                showLetterPreview(this.visibleLetter);
            }
        }
    }

    /**
     * Shows the letter only when the bar is not touched, the list is idle (scroll state 0) and the
     * letter is non-null; otherwise it hides the preview while still setting its text.
     */
    public final void showLetterPreview(String str) {
        TextView textView = ((ModeSelectBinding) this.binding).tvLetterPreview;
        boolean z = true;
        if (this.letterTouching || ((ModeSelectBinding) this.binding).rvApps.getScrollState() != 0) {
            z = false;
        }
        textView.setText(str);
        textView.setVisibility((!z || str == null) ? 8 : 0);
    }

    /**
     * Cancels pending idle work and dismisses a showing dialog before the window goes away, so
     * that the dialog's window is not leaked.
     */
    @Override
    public final void onDestroy() {
        this.handler.removeCallbacks(this.pendingTask);
        Dialog styledDialog = this.requiredDialog;
        if (styledDialog != null) {
            if (styledDialog.isShowing()) {
                styledDialog.dismiss();
            }
            this.requiredDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Skipped while finishing or destroyed, and when the dialog is already showing. It builds a
     * dialog that is not cancelable and can only be closed with its confirm button.
     */
    public final void showAppRequiredDialog() {
        if (!isFinishing() && !isDestroyed()) {
            Dialog dialog = this.requiredDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            Dialog styledDialog2 = new Dialog(this, com.at.arknetprod2.R.style.TransparentDialog);
            LayoutInflater layoutInflater = getLayoutInflater();
            View inflate = layoutInflater.inflate(com.at.arknetprod2.R.layout.speed_dialog_app_required, null, false);
            int i = com.at.arknetprod2.R.id.btnConfirm;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.at.arknetprod2.R.id.btnConfirm);
            if (textView != null) {
                i = com.at.arknetprod2.R.id.tvMessage;
                // The message and title views are only checked for presence; their text comes from
                // the layout.
                if (((TextView) ViewBindings.findChildViewById(inflate, com.at.arknetprod2.R.id.tvMessage)) != null) {
                    i = com.at.arknetprod2.R.id.tvTitle;
                    if (((TextView) ViewBindings.findChildViewById(inflate, com.at.arknetprod2.R.id.tvTitle)) != null) {
                        styledDialog2.setContentView((FrameLayout) inflate);
                        DialogCallback confirmCallback = new DialogCallback(styledDialog2, 0);
                        textView.setOnClickListener(new ThrottledClickListener("mode_app_required:confirm", confirmCallback));
                        // Neither back nor an outside touch closes it, so confirmation is the only
                        // way out.
                        styledDialog2.setCancelable(false);
                        styledDialog2.setCanceledOnTouchOutside(false);
                        styledDialog2.setOnDismissListener(new DismissListener(1, this));
                        styledDialog2.show();
                        // Stored after show() so that a repeat call sees isShowing and returns.
                        this.requiredDialog = styledDialog2;
                        Window window = styledDialog2.getWindow();
                        if (window == null) {
                            return;
                        }
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // 24dp margin on each side
                        int applyDimension = (int) (getResources().getDisplayMetrics().density * 24.0f * 2.0f);
                        int displayWidth = getResources().getDisplayMetrics().widthPixels - applyDimension;
                        // Clamped so that a very narrow display cannot give a negative width.
                        if (displayWidth < 0) {
                            displayWidth = 0;
                        }
                        attributes.width = displayWidth;
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, giving a centred dialog
                        // that is only as tall as its content.
                        attributes.height = -2;
                        attributes.gravity = 17;
                        window.setAttributes(attributes);
                        return;
                    }
                }
            }
            Preconditions.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
    }

    /**
     * Reloads the app list only on a false-to-true permission change, for example after granting
     * it in settings. The null seen on the first resume does not count.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppPermissionDelegate appPermissionDelegate = this.appPermissionDelegate;
        if (appPermissionDelegate == null) {
            return;
        }
        boolean isGranted = appPermissionDelegate.isGranted();
        if (java.util.Objects.equals(this.lastPermissionGranted, Boolean.FALSE) && isGranted) {
            SpeedModeApps.reset();
            refreshAppList();
        }
        // Stored on every resume, so the next resume can detect the change.
        this.lastPermissionGranted = isGranted;
        updateViewVisibility();
    }
}
