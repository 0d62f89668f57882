/*
 * Holds the banner pager row's three views as final fields. The constructor stores the frame root,
 * indicator and pager it is given, and getRoot returns that same frame.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.altemex.widget.RectIndicatorView;

/** Binding of nav_item_banner_pager (NavHomeBannerBinder.createViewHolder looks its views up). */
public final class NavItemBannerPagerBinding implements ViewBinding {
    public final FrameLayout root;
    public final RectIndicatorView bannerIndicator;
    public final ViewPager2 bannerPager;

    /**
     * Arguments are stored without checks, so a null passed here stays null in its field.
     */
    public NavItemBannerPagerBinding(FrameLayout root, RectIndicatorView bannerIndicator, ViewPager2 bannerPager) {
        this.root = root;
        this.bannerIndicator = bannerIndicator;
        this.bannerPager = bannerPager;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
