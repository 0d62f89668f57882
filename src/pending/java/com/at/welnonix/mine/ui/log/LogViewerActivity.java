package com.at.welnonix.mine.ui.log;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.at.arknetprod2.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.BarsController;
import unnamed.BarsControllerApi26;
import unnamed.BarsControllerApi35;
import unnamed.CommonUtils;
import unnamed.Companion;
import unnamed.CompatActivity;
import unnamed.DispatchHandler;
import unnamed.Errors;
import unnamed.FabricHolder;
import unnamed.InvocationInterceptor;
import unnamed.LogPagerAdapter;
import unnamed.LogViewerClickListener;
import unnamed.MediatorObserver;
import unnamed.TabsMediator;
import unnamed.TabsPageCallback;
import unnamed.TabsSelectListener;
import unnamed.ViewFinder;
import unnamed.ViewInsets;
import unnamed.WindowSetup;
import unnamed.ll3;

/** 日志查看页 */
public final class LogViewerActivity extends CompatActivity {
    public static final int ZERO = 0;
    /**
     * Assigned in onCreate only after every required view is found.
     */
    public FabricHolder binding;
    public TabsMediator tabMediator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws edge to edge. Padding comes from the insets listener set on the root below.
        WindowSetup.setDecorFitsSystemWindows(getWindow(), false);

        View inflate = getLayoutInflater().inflate(R.layout.activity_log_viewer, null, false);
        // i always holds the id being looked up, so the failure message names the first view that
        // is missing.
        int i = R.id.btnLogSettings;
        TextView textView = (TextView) ViewFinder.findChildView(inflate, R.id.btnLogSettings);
        if (textView != null) {
            i = R.id.btnViewProxyConfig;
            TextView textView2 = (TextView) ViewFinder.findChildView(inflate, R.id.btnViewProxyConfig);
            if (textView2 != null) {
                i = R.id.logPager;
                ViewPager2 viewPager2 = (ViewPager2) ViewFinder.findChildView(inflate, R.id.logPager);
                if (viewPager2 != null) {
                    i = R.id.logTabs;
                    TabLayout tabLayout = (TabLayout) ViewFinder.findChildView(inflate, R.id.logTabs);
                    if (tabLayout != null) {
                        i = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewFinder.findChildView(inflate, R.id.toolbar);
                        if (toolbar != null) {
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            this.binding = new FabricHolder(linearLayout, textView, textView2, viewPager2, tabLayout, toolbar, 1);
                            setContentView(linearLayout);

                            Window window = getWindow();
                            LinearLayout rootLayout = (LinearLayout) this.binding.root;

                            DispatchHandler dispatchHandler = new DispatchHandler(rootLayout);
                            BarsController controller;
                            // The system-bar controller is chosen by the running API level.
                            // Appearance is applied only after one is chosen.
                            if (Build.VERSION.SDK_INT >= 35) {
                                controller = new BarsControllerApi35(window, dispatchHandler, 1);
                            } else if (Build.VERSION.SDK_INT >= 30) {
                                controller = new BarsController(window, dispatchHandler, 1);
                            } else if (Build.VERSION.SDK_INT >= 26) {
                                controller = new BarsControllerApi26(window, dispatchHandler, 0);
                            } else {
                                controller = new BarsController(window, dispatchHandler, 0);
                            }
                            controller.setLightAppearance(false);
                            controller.applyAppearance();

                            LinearLayout linearLayout2 = (LinearLayout) this.binding.root;
                            ViewInsets.setOnApplyWindowInsetsListener(linearLayout2, Companion.logViewerInsets);

                            Toolbar toolbar2 = (Toolbar) this.binding.toolbar;
                            setActionBarToolbar(toolbar2);
                            InvocationInterceptor supportActionBar = getCompatActionBar();
                            if (supportActionBar != null) {
                                supportActionBar.setTitle(getString(R.string.log_viewer_title));
                                supportActionBar.setHomeAsUpEnabled(true);
                            }
                            toolbar2.setNavigationOnClickListener(new LogViewerClickListener(this, 0));

                            ((TextView) this.binding.btnViewProxyConfig).setOnClickListener(new LogViewerClickListener(this, 1));
                            ((TextView) this.binding.btnLogSettings).setOnClickListener(new LogViewerClickListener(this, 2));

                            ((ViewPager2) this.binding.logPager).setAdapter(new LogPagerAdapter(this));

                            // The tabs are bound to the pager by hand here. The pager adapter must
                            // already be set (done just above), otherwise binding is refused.
                            TabsMediator mediator = new TabsMediator((TabLayout) this.binding.logTabs, (ViewPager2) this.binding.logPager, new ll3(23, this));
                            // A second attach is rejected, so listeners are never registered
                            // twice.
                            if (mediator.attached) {
                                CommonUtils.logError("TabLayoutMediator is already attached");
                                return;
                            } else {
                                mediator.adapter = mediator.viewPager.getAdapter();
                                if (mediator.adapter != null) {
                                    mediator.attached = true;
                                    TabsPageCallback pageCallback = new TabsPageCallback(mediator.tabLayout);
                                    mediator.pageChangeCallback = pageCallback;
                                    mediator.viewPager.registerOnPageChangeCallback(pageCallback);
                                    TabsSelectListener tabListener = new TabsSelectListener(mediator.viewPager);
                                    mediator.tabSelectedListener = tabListener;
                                    TabLayout tabLayout2 = mediator.tabLayout;
                                    // Guards against adding the same tab listener more than once.
                                    if (!tabLayout2.W.contains(tabListener)) {
                                        tabLayout2.W.add(tabListener);
                                    }
                                    // The observer is registered before the first populate, so
                                    // later adapter changes rebuild the tabs.
                                    mediator.adapterObserver = new MediatorObserver(3, mediator);
                                    mediator.adapter.registerAdapterDataObserver(mediator.adapterObserver);
                                    mediator.populateTabs();
                                    // Moves the tab indicator to the pager's current page without
                                    // waiting for a scroll.
                                    tabLayout2.h(mediator.viewPager.getCurrentItem(), 0.0f, true, true, true);
                                    // Assigned only after a successful attach, so onDestroy
                                    // detaches only what was actually registered.
                                    this.tabMediator = mediator;
                                    return;
                                }
                                CommonUtils.logError("TabLayoutMediator attached before ViewPager2 has an adapter");
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent from the layout; the screen is never set up
        // in that case.
        Errors.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Undoes each registration made in onCreate, so the adapter, pager and tab layout drop
        // their references to one another before the activity goes away.
        TabsMediator mediator = this.tabMediator;
        if (mediator != null && mediator.attached) {
            RecyclerView.Adapter adapter = mediator.adapter;
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(mediator.adapterObserver);
                mediator.adapterObserver = null;
            }
            TabLayout tabLayout = mediator.tabLayout;
            TabsSelectListener tabListener = mediator.tabSelectedListener;
            tabLayout.W.remove(tabListener);
            mediator.viewPager.unregisterOnPageChangeCallback(mediator.pageChangeCallback);
            mediator.tabSelectedListener = null;
            mediator.pageChangeCallback = null;
            mediator.adapter = null;
            mediator.attached = false;
        }
        this.tabMediator = null;
        ((ViewPager2) this.binding.logPager).setAdapter(null);
        // Everything is torn down before the superclass destroy runs.
        super.onDestroy();
    }
}
