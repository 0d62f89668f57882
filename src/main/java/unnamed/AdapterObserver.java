package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.altemex.widget.RectIndicatorView;

/**
 * Follows a pager adapter's data for an indicator: any change (kind 2, the indicator's) brings the
 * indicator's count and index up to date.
 */
public final class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final RectIndicatorView indicator;

    public AdapterObserver(int kind, RectIndicatorView indicator) {
        this.kind = kind;
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        indicator.refreshState();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        indicator.refreshState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        indicator.refreshState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        indicator.refreshState();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        indicator.refreshState();
    }
}
