package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.altemex.widget.RectIndicatorView;

/** Moves an indicator's selection to the page the pager settles on. */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final RectIndicatorView indicator;

    public PageChangeCallback(RectIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setIndex(position);
    }
}
