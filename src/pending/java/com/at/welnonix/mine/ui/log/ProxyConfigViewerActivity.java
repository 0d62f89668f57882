package com.at.welnonix.mine.ui.log;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import unnamed.BarsController;
import unnamed.BarsControllerApi26;
import unnamed.BarsControllerApi35;
import unnamed.ClickDispatcher;
import unnamed.CompatActivity;
import unnamed.ConcurrentCache;
import unnamed.CoroutineActionLambda;
import unnamed.CoroutineUtils;
import unnamed.DispatchHandler;
import unnamed.Errors;
import unnamed.InvocationInterceptor;
import unnamed.TrackerCallback;
import unnamed.ViewFinder;
import unnamed.ViewInsets;
import unnamed.WindowSetup;
import unnamed.s80;
import unnamed.yc1;

/** * 配置查看台 */
public final class ProxyConfigViewerActivity extends CompatActivity {
    public static final int ZERO = 0;
    public TrackerCallback binding;
    /**
     * Created once per activity, attached in onCreate and detached in onDestroy.
     */
    public final yc1 configAdapter = new yc1();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowSetup.setDecorFitsSystemWindows(getWindow(), false);

        View inflate = getLayoutInflater().inflate(R.layout.activity_proxy_config_viewer, null, false);
        // i always holds the id being looked up, so the failure message names the first view that
        // is missing.
        int i = R.id.rvProxyConfig;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(inflate, R.id.rvProxyConfig);
        if (recyclerView != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findChildView(inflate, R.id.toolbar);
            if (toolbar != null) {
                i = R.id.tvConfigEmpty;
                TextView textView = (TextView) ViewFinder.findChildView(inflate, R.id.tvConfigEmpty);
                if (textView != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    this.binding = new TrackerCallback(linearLayout, recyclerView, toolbar, textView, 3);
                    setContentView(linearLayout);

                    Window window = getWindow();
                    LinearLayout rootLayout = (LinearLayout) this.binding.root;
                    
                    // The bar controller is chosen by API level, as on the log viewer screen.
                    DispatchHandler dispatchHandler = new DispatchHandler(rootLayout);
                    BarsController controller;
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
                    ViewInsets.setOnApplyWindowInsetsListener(linearLayout2, ConcurrentCache.proxyConfigInsets);

                    Toolbar toolbar2 = (Toolbar) this.binding.toolbar;
                    setActionBarToolbar(toolbar2);
                    InvocationInterceptor supportActionBar = getCompatActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(getString(R.string.log_proxy_config_title));
                        supportActionBar.setHomeAsUpEnabled(true);
                    }
                    // Up navigation in the toolbar is routed through ClickDispatcher.
                    toolbar2.setNavigationOnClickListener(new ClickDispatcher(this));

                    RecyclerView recyclerView2 = (RecyclerView) this.binding.rvProxyConfig;
                    recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView2.setAdapter(this.configAdapter);

                    return;
                }
            }
        }
        Errors.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Swaps the list for the empty-state text. 8 is GONE and 0 is VISIBLE. i is passed to
     * setText(int), so it must be a string resource id.
     */
    public static final void showMessage(ProxyConfigViewerActivity proxyConfigViewerActivity, int i) {
        ((RecyclerView) proxyConfigViewerActivity.binding.rvProxyConfig).setVisibility(8);
        ((TextView) proxyConfigViewerActivity.binding.tvConfigEmpty).setVisibility(0);
        ((TextView) proxyConfigViewerActivity.binding.tvConfigEmpty).setText(i);
    }

    @Override
    public final void onDestroy() {
        ((RecyclerView) this.binding.rvProxyConfig).setAdapter(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The load starts on every resume, not once, so the screen refreshes each time it returns
        // to the foreground. It runs in this activity's lifecycle scope.
        s80.E(CoroutineUtils.getLifecycleScope(this), null, new CoroutineActionLambda(this, null, 10), 3);
    }
}
