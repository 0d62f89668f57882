/*
 * A smooth scroller for snapping. When it finds the target view, it asks the snap helper for the
 * remaining distance and fills the action with that offset, a deceleration time and the decelerate
 * interpolator. Mode 0 uses an item snap helper and caps scroll time at 100; any other mode uses
 * the base helper and returns early when that helper has no RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SnapSmoothScroller extends LinearScrollerBase {
    public final int mode;
    public final SnapHelperBase snapHelper;

    public SnapSmoothScroller(SnapHelperBase snapHelper, Context context, int i) {
        super(context);
        this.mode = i;
        this.snapHelper = snapHelper;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 0:
                return 100.0f / displayMetrics.densityDpi;
            default:
                return 100.0f / displayMetrics.densityDpi;
        }
    }

    @Override
    public int calculateTimeForScrolling(int dx) {
        switch (this.mode) {
            case 0:
                // In mode 0 a scroll the base class would time at 250 is capped at 100, while 60
                // stays 60.
                return Math.min(100, super.calculateTimeForScrolling(dx));
            default:
                return super.calculateTimeForScrolling(dx);
        }
    }

    @Override
    public final void onTargetFound(View gravity, RecyclerState targetView, androidx.recyclerview.widget.l factor) {
        switch (this.mode) {
            case 0:
                ItemSnapHelper helper = (ItemSnapHelper) this.snapHelper;
                int[] snapDistances = helper.calculateDistanceToFinalSnap(helper.mRecyclerView.getLayoutManager(), gravity);
                int dx = snapDistances[0];
                int dy = snapDistances[1];
                // Time comes from the larger absolute offset: dx -300 with dy 40 uses 300. A time
                // of zero or less leaves the action unchanged.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    factor.a = dx;
                    factor.b = dy;
                    factor.c = time;
                    factor.e = this.mDecelerateInterpolator;
                    factor.f = true;
                    return;
                }
                return;
            default:
                RecyclerView recyclerView = this.snapHelper.mRecyclerView;
                // Without an attached RecyclerView no distance can be computed, so nothing is set.
                if (recyclerView == null) {
                    return;
                }
                SnapHelperBase baseHelper = this.snapHelper;
                int[] snapDistances2 = baseHelper.calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), gravity);
                int dx2 = snapDistances2[0];
                int dy2 = snapDistances2[1];
                int time2 = calculateTimeForDeceleration(Math.max(Math.abs(dx2), Math.abs(dy2)));
                if (time2 > 0) {
                    factor.a = dx2;
                    factor.b = dy2;
                    factor.c = time2;
                    factor.e = this.mDecelerateInterpolator;
                    factor.f = true;
                    return;
                }
                return;
        }
    }
}
