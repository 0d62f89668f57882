/*
 * Holds the views of one of two screen layouts, and the constructor decides which. The first
 * constructor takes two buttons, a pager, a tab strip and a toolbar. The second takes state, card,
 * empty and error views plus a list and a refresh layout. Fields the chosen constructor does not
 * take are set to null, and all views are stored as Object, so readers must cast them back. kind
 * is stored as passed, and neither constructor checks it against the layout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding of activity_log_viewer (kind 1); LogViewerActivity looks its views up in onCreate. Kind
 * 5: browse's hot-ranking page (nav_page_hot_rank), made by NavBrowseAdapter.
 */
public final class FabricHolder {
    /**
     * root is the first argument of either constructor: the LinearLayout, or the same object as
     * stateContainer.
     */
    public final Object root;
    public final Object btnLogSettings;
    public final Object btnViewProxyConfig;
    public final Object logPager;
    public final Object logTabs;
    public final Object toolbar;
    public final int kind;
    public final Object stateContainer;
    public final Object cardContainer;
    public final Object layoutEmpty;
    public final Object layoutError;
    public final Object recyclerView;
    public final Object refreshLayout;

    /**
     * With this shape, stateContainer, cardContainer, layoutEmpty, layoutError, recyclerView and
     * refreshLayout all read as null.
     */
    public FabricHolder(LinearLayout root, TextView btnLogSettings, TextView btnViewProxyConfig, ViewPager2 logPager, TabLayout logTabs, Toolbar toolbar, int kind) {
        this.root = root;
        this.btnLogSettings = btnLogSettings;
        this.btnViewProxyConfig = btnViewProxyConfig;
        this.logPager = logPager;
        this.logTabs = logTabs;
        this.toolbar = toolbar;
        this.kind = kind;
        this.stateContainer = null;
        this.cardContainer = null;
        this.layoutEmpty = null;
        this.layoutError = null;
        this.recyclerView = null;
        this.refreshLayout = null;
    }

    public FabricHolder(FrameLayout stateContainer, FrameLayout cardContainer, View layoutEmpty, View layoutError, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, int kind) {
        // root and stateContainer refer to the same FrameLayout, so code that reads root works for
        // both shapes.
        this.root = stateContainer;
        this.btnLogSettings = null;
        this.btnViewProxyConfig = null;
        this.logPager = null;
        this.logTabs = null;
        this.toolbar = null;
        this.kind = kind;
        this.stateContainer = stateContainer;
        this.cardContainer = cardContainer;
        this.layoutEmpty = layoutEmpty;
        this.layoutError = layoutError;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
