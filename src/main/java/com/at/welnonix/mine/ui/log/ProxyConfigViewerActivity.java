/*
 * Shows the proxy configuration that the running core holds as a tree in a RecyclerView, with an
 * empty-state TextView as the alternative. onCreate binds the layout by hand, sets up edge-to-edge
 * padding and the toolbar, and attaches one ConfigTreeAdapter owned by the activity. On every
 * resume a coroutine is launched in the lifecycle scope with CoroutineActionLambda(10, this).
 * readRuntimeProxyConfig connects to the core and parses the config string it returns, and
 * showMessage swaps the list for a text message.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.ClickDispatcher;
import unnamed.ConfigTreeAdapter;
import unnamed.ConfigTreeNode;
import unnamed.CoreBinder;
import unnamed.CoreConnection;
import unnamed.CoreManager;
import unnamed.CoroutineActionLambda;
import unnamed.TrackerCallback;

/** * 配置查看台 */
public final class ProxyConfigViewerActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Set only when onCreate finds all three views; showMessage and onDestroy use it without a
     * null check.
     */
    public TrackerCallback binding;
    /**
     * Final and created with the activity, so the list always shows this one instance.
     */
    public final ConfigTreeAdapter configAdapter = new ConfigTreeAdapter();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content draws behind the system bars, and the insets listener below pads the root to
        // keep it clear.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        View inflate = getLayoutInflater().inflate(R.layout.activity_proxy_config_viewer, null, false);
        // Holds the id being looked up, so the error message names the missing view.
        int i = R.id.rvProxyConfig;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rvProxyConfig);
        if (recyclerView != null) {
            i = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
            if (toolbar != null) {
                i = R.id.tvConfigEmpty;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvConfigEmpty);
                if (textView != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    this.binding = new TrackerCallback(linearLayout, recyclerView, toolbar, textView, 3);
                    setContentView(linearLayout);

                    Window window = getWindow();
                    LinearLayout rootLayout = (LinearLayout) this.binding.root;
                    
                    // The bar controller of the running API level, as on the log viewer screen (WindowInsetsControllerCompat picks it).
                    WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootLayout);
                    // false asks for light status bar icons, the same as the log viewer screen.
                    controller.setAppearanceLightStatusBars(false);

                    LinearLayout linearLayout2 = (LinearLayout) this.binding.root;
                    // The root is padded by the system bars (ConcurrentCache.proxyConfigInsets).
                    ViewCompat.setOnApplyWindowInsetsListener(linearLayout2, (v, insets) -> {
                        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // Each side is padded by its bar, and the insets are returned unconsumed
                        // so children still see them.
                        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                        return insets;
                    });

                    Toolbar toolbar2 = (Toolbar) this.binding.toolbar;
                    // Must run before getSupportActionBar for that call to return the toolbar's
                    // bar.
                    setSupportActionBar(toolbar2);
                    ActionBar supportActionBar = getSupportActionBar();
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(getString(R.string.log_proxy_config_title));
                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    toolbar2.setNavigationOnClickListener(new ClickDispatcher(this));

                    RecyclerView recyclerView2 = (RecyclerView) this.binding.rvProxyConfig;
                    recyclerView2.setLayoutManager(new LinearLayoutManager(this));
                    // The list starts empty; rows appear only once the adapter is filled.
                    recyclerView2.setAdapter(this.configAdapter);

                    return;
                }
            }
        }
        // Reached when any of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Static and takes the activity explicitly. It hides the list (8 is GONE) and shows
     * tvConfigEmpty (0 is VISIBLE). i must be a string resource id, because setText(int) resolves
     * it as one.
     */
    public static final void showMessage(ProxyConfigViewerActivity proxyConfigViewerActivity, int i) {
        ((RecyclerView) proxyConfigViewerActivity.binding.rvProxyConfig).setVisibility(8);
        ((TextView) proxyConfigViewerActivity.binding.tvConfigEmpty).setVisibility(0);
        ((TextView) proxyConfigViewerActivity.binding.tvConfigEmpty).setText(i);
    }

    /**
     * The options the running core was started or reloaded with (the core service's
     * getProxyConfig), as a tree; null when the core is not started or holds none. Invalid JSON
     * throws.
     */
    public final ConfigTreeNode readRuntimeProxyConfig() throws Exception {
        // Must run before reading the static connection field, which may still be null afterwards.
        CoreManager.ensureConnection(this);
        CoreConnection connection = CoreManager.connection;
        // A missing connection or binder falls through to a null config rather than throwing.
        CoreBinder binder = connection != null ? connection.binder : null;
        String config = binder != null ? binder.getProxyConfig() : null;
        // Blank strings count as no config; for example, "   " trims to empty and returns null.
        if (config == null || config.trim().isEmpty()) {
            return null;
        }
        return ConfigTreeNode.parse(config);
    }

    @Override
    public final void onDestroy() {
        ((RecyclerView) this.binding.rvProxyConfig).setAdapter(null);
        // The adapter is cleared first, so the RecyclerView drops its reference to configAdapter
        // before teardown.
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // super.onResume must come first, as Android requires.
        super.onResume();
        // The load starts on every resume, not once, so the screen refreshes each time it returns
        // to the foreground. It runs in this activity's lifecycle scope.
        // CoroutineActionLambda case 10
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CoroutineActionLambda(10, this));
    }
}
