/*
 * Builds the log viewer screen by binding its layout by hand into a FabricHolder. It draws edge to
 * edge, padding the root by the system bars, and uses the toolbar as its action bar with an up
 * arrow. Three LogViewerClickListener variants (0, 1, 2) handle the toolbar's navigation, the
 * proxy config button and the log settings button. A ViewPager2 pages through LogPagerAdapter, and
 * a TabLayoutMediator keeps the tabs in step with it. onDestroy undoes the mediator and the
 * adapter in reverse order.
 */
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayoutMediator;

import unnamed.FabricHolder;
import unnamed.LogPagerAdapter;
import unnamed.LogViewerClickListener;

/** 日志查看页 */
public final class LogViewerActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    /**
     * Set only when onCreate finds every view; onDestroy reads it without a null check.
     */
    public FabricHolder binding;
    /**
     * Kept so onDestroy can detach the same mediator that onCreate attached.
     */
    public TabLayoutMediator tabMediator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With decor fitting off, content draws behind the system bars, which is why the insets
        // listener below pads the root.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        View inflate = getLayoutInflater().inflate(R.layout.activity_log_viewer, null, false);
        // Tracks the id currently being looked up, so the exception message names the first view
        // that is missing.
        int i = R.id.btnLogSettings;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnLogSettings);
        if (textView != null) {
            i = R.id.btnViewProxyConfig;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnViewProxyConfig);
            if (textView2 != null) {
                i = R.id.logPager;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(inflate, R.id.logPager);
                if (viewPager2 != null) {
                    i = R.id.logTabs;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(inflate, R.id.logTabs);
                    if (tabLayout != null) {
                        i = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                        if (toolbar != null) {
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            this.binding = new FabricHolder(linearLayout, textView, textView2, viewPager2, tabLayout, toolbar, 1);
                            // The root must be a LinearLayout or the cast throws.
                            setContentView(linearLayout);

                            Window window = getWindow();
                            LinearLayout rootLayout = (LinearLayout) this.binding.root;

                            // The system-bar controller of the running API level (WindowInsetsControllerCompat picks it)
                            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootLayout);
                            // false asks for light status bar icons, which suit a dark bar
                            // background.
                            controller.setAppearanceLightStatusBars(false);

                            LinearLayout linearLayout2 = (LinearLayout) this.binding.root;
                            // The root is padded by the system bars (Companion.logViewerInsets).
                            ViewCompat.setOnApplyWindowInsetsListener(linearLayout2, (v, insets) -> {
                                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                                // Each side is padded by its bar; a 24 px status bar and a 48 px
                                // navigation bar give 24 top and 48 bottom padding.
                                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                                // The insets are returned unconsumed, so child views still receive
                                // them.
                                return insets;
                            });

                            Toolbar toolbar2 = (Toolbar) this.binding.toolbar;
                            // Must come before getSupportActionBar, or that call would not return
                            // the toolbar's bar.
                            setSupportActionBar(toolbar2);
                            ActionBar supportActionBar = getSupportActionBar();
                            if (supportActionBar != null) {
                                supportActionBar.setTitle(getString(R.string.log_viewer_title));
                                supportActionBar.setDisplayHomeAsUpEnabled(true);
                            }
                            // The navigation (up arrow) click goes to listener variant 0; the two
                            // buttons below use variants 1 and 2.
                            toolbar2.setNavigationOnClickListener(new LogViewerClickListener(this, 0));

                            ((TextView) this.binding.btnViewProxyConfig).setOnClickListener(new LogViewerClickListener(this, 1));
                            ((TextView) this.binding.btnLogSettings).setOnClickListener(new LogViewerClickListener(this, 2));

                            ((ViewPager2) this.binding.logPager).setAdapter(new LogPagerAdapter(this));

                            // The tabs follow the pager; the pager adapter is set just above (ll3 kind 23 names the tabs).
                            TabLayoutMediator mediator = new TabLayoutMediator((TabLayout) this.binding.logTabs, (ViewPager2) this.binding.logPager,
                                    (tab, position) -> tab.setText(LogPagerAdapter.titleOf(position)));
                            // attach must follow setAdapter, since TabLayoutMediator.attach throws
                            // IllegalStateException when the pager has no adapter.
                            mediator.attach();
                            this.tabMediator = mediator;
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Undoes each registration made in onCreate, so the adapter, pager and tab layout drop
        // their references to one another before the activity goes away.
        // Undoes the mediator's registrations, so the adapter, pager and tab layout drop their
        // references to one another before the activity goes away.
        TabLayoutMediator mediator = this.tabMediator;
        // Null if onCreate did not reach attach, so this check prevents a crash on detach.
        if (mediator != null) {
            mediator.detach();
        }
        // The adapter is cleared after the detach, so the mediator no longer listens to the pager
        // when its adapter changes.
        this.tabMediator = null;
        ((ViewPager2) this.binding.logPager).setAdapter(null);
        // Called last, after the views have dropped their links to the adapter.
        super.onDestroy();
    }
}
