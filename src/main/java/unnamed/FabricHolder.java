package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** Binding of activity_log_viewer (kind 1); LogViewerActivity looks its views up in onCreate. */
public final class FabricHolder {
    public final Object root;
    public final Object btnLogSettings;
    public final Object btnViewProxyConfig;
    public final Object logPager;
    public final Object logTabs;
    public final Object toolbar;
    public final int kind;

    public FabricHolder(LinearLayout root, TextView btnLogSettings, TextView btnViewProxyConfig, ViewPager2 logPager, TabLayout logTabs, Toolbar toolbar, int kind) {
        this.root = root;
        this.btnLogSettings = btnLogSettings;
        this.btnViewProxyConfig = btnViewProxyConfig;
        this.logPager = logPager;
        this.logTabs = logTabs;
        this.toolbar = toolbar;
        this.kind = kind;
    }
}
