/*
 * One listener class serves two controls of the promotion screen, chosen by kind. Each instance
 * has its own ClickGuard, and a tap the guard rejects does nothing.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.member.promo.PromoManageActivity;

/** The promotion screen's clicks: kind 0 flips the time order of the records, kind 1 retries the load. */
public final class PromoClickListener implements View.OnClickListener {
    public final PromoManageActivity activity;
    public final int kind;
    public final ClickGuard clickGuard = new ClickGuard();

    public PromoClickListener(PromoManageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!clickGuard.allowClick()) {
            return;
        }
        if (kind == 0) {
            // The flag is flipped first, then the sort icon is turned 180 degrees for descending
            // order, and only then are the records re-sorted, so the list and the icon agree.
            activity.sortDescending = !activity.sortDescending;
            ((ActivityPromoManageBinding) activity.binding).ivSortIcon.setRotation(activity.sortDescending ? 180f : 0f);
            activity.sortRecords();
        } else {
            // Any kind other than 0 takes this branch and reloads the records.
            activity.loadRecords(false);
        }
    }
}
