package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/** Reports each banner page that comes into view (the binder reports an id once). */
public final class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final NavHomeBannerBinder binder;

    public BannerPageChangeCallback(NavHomeBannerBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onPageSelected(int position) {
        NavHomeBannerBinder.reportImpression(binder, position);
    }
}
