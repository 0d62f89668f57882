/*
 * Inflates the mine tab's layout and finds its eighteen child views by id in one pass, failing at
 * once if any is absent. bind fills an array in a fixed id order, and the private constructor
 * casts each slot by that same index. The id array and the constructor must therefore list the
 * views in the same order. inflate always inflates detached and adds the root to the parent only
 * when asked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;
import com.at.welnonix.export.marketing.AdBannerView;

/** The views of mine_fragment (the mine tab, MineFragment). */
public final class MineFragmentBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final TextView cardPurchase;
    public final TextView cardTicket;
    public final LinearLayout cslSubscribe;
    public final TextView itemLogout;
    public final ImageView ivSettings;
    public final LinearLayout layoutUserHeader;
    public final FrameLayout menuCard;
    public final AdBannerView mineBannerAd;
    public final TextView proBanner;
    public final RecyclerView rvMenu;
    public final View statusBarSpace;
    public final TextView tvCurrentSubscribeValue;
    public final TextView tvMemberBadge;
    public final TextView tvRemainingTimeUnit;
    public final TextView tvRemainingTimeValue;
    public final TextView tvRemainingTrafficUnit;
    public final TextView tvRemainingTrafficValue;
    public final TextView tvUserName;

    /**
     * Slot indexes follow the id order in bind. Slot 10, statusBarSpace, stays a plain View; every
     * other slot is cast, and a type mismatch throws ClassCastException here.
     */
    private MineFragmentBinding(NestedScrollView rootView, View[] v) {
        this.rootView = rootView;
        this.cardPurchase = (TextView) v[0];
        this.cardTicket = (TextView) v[1];
        this.cslSubscribe = (LinearLayout) v[2];
        this.itemLogout = (TextView) v[3];
        this.ivSettings = (ImageView) v[4];
        this.layoutUserHeader = (LinearLayout) v[5];
        this.menuCard = (FrameLayout) v[6];
        this.mineBannerAd = (AdBannerView) v[7];
        this.proBanner = (TextView) v[8];
        this.rvMenu = (RecyclerView) v[9];
        this.statusBarSpace = v[10];
        this.tvCurrentSubscribeValue = (TextView) v[11];
        this.tvMemberBadge = (TextView) v[12];
        this.tvRemainingTimeUnit = (TextView) v[13];
        this.tvRemainingTimeValue = (TextView) v[14];
        this.tvRemainingTrafficUnit = (TextView) v[15];
        this.tvRemainingTrafficValue = (TextView) v[16];
        this.tvUserName = (TextView) v[17];
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static MineFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the layout's own root rather than the parent,
        // which bind needs for its NestedScrollView cast. With a null parent, passing true throws
        // at addView.
        View root = inflater.inflate(R.layout.mine_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MineFragmentBinding bind(View root) {
        int[] ids = {R.id.cardPurchase, R.id.cardTicket, R.id.cslSubscribe, R.id.itemLogout, R.id.ivSettings,
                R.id.layoutUserHeader, R.id.menuCard, R.id.mineBannerAd, R.id.proBanner, R.id.rvMenu,
                R.id.statusBarSpace, R.id.tvCurrentSubscribeValue, R.id.tvMemberBadge, R.id.tvRemainingTimeUnit,
                R.id.tvRemainingTimeValue, R.id.tvRemainingTrafficUnit, R.id.tvRemainingTrafficValue, R.id.tvUserName};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the root's descendants for each id. For example, if
            // rvMenu is absent, slot 9 stays null and the loop throws with that id's resource name
            // before any cast runs.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // This cast requires the layout's root element to be a NestedScrollView.
        return new MineFragmentBinding((NestedScrollView) root, views);
    }
}
