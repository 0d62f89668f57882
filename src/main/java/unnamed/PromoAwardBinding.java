/*
 * Holds the views of the promo award screen's layout as final fields, each set once by the
 * constructor. The activity reads the buttons, code container and text views through these fields,
 * and getRoot hands out the top-level ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_promo_award (PromoAwardActivity.createBinding looks its views up). */
public final class PromoAwardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnCopyCode;
    public final LinearLayout btnLinkInvite;
    public final LinearLayout btnQrInvite;
    public final LinearLayout codeContainer;
    /**
     * Typed as a plain View, so code that needs a particular title bar class has to cast it.
     */
    public final View titleBar;
    public final TextView tvHeading;
    public final TextView tvInviteCode;
    public final TextView tvSubtitle;

    /**
     * Takes views that have already been found and stores each one as given; it does no lookups
     * and no null checks of its own.
     */
    public PromoAwardBinding(ConstraintLayout root, TextView btnCopyCode, LinearLayout btnLinkInvite, LinearLayout btnQrInvite,
            LinearLayout codeContainer, View titleBar, TextView tvHeading, TextView tvInviteCode, TextView tvSubtitle) {
        this.root = root;
        this.btnCopyCode = btnCopyCode;
        this.btnLinkInvite = btnLinkInvite;
        this.btnQrInvite = btnQrInvite;
        this.codeContainer = codeContainer;
        this.titleBar = titleBar;
        this.tvHeading = tvHeading;
        this.tvInviteCode = tvInviteCode;
        this.tvSubtitle = tvSubtitle;
    }

    /**
     * Returns ConstraintLayout rather than View, so callers get the layout's own type without a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
