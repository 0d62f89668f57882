/*
 * Holds the views of one ticket row in a list: title, description, up to three screenshot
 * thumbnails with a more-count, a reply area with its count, a red dot, an overlay and two
 * separators. The constructor only stores the views, and getRoot returns the row's
 * ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.altemex.widget.DiversityImageView;

/** Binding of item_ticket; TicketAdapter looks its views up in onCreateViewHolder. */
public final class ItemTicketBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The screenshot frames and images come in numbered pairs (flShot1 with ivShot1, and so on) up
     * to three. Any screenshots beyond three can only be reported through tvMoreCount.
     */
    public final FrameLayout flShot1;
    public final FrameLayout flShot2;
    public final FrameLayout flShot3;
    public final DiversityImageView ivShot1;
    public final DiversityImageView ivShot2;
    public final DiversityImageView ivShot3;
    public final FrameLayout layoutReply;
    public final LinearLayout layoutScreenshots;
    public final TextView tvDescription;
    public final TextView tvMoreCount;
    public final TextView tvReplyCount;
    public final TextView tvTitle;
    /**
     * These four are typed only as View, so they give nothing beyond visibility and the other
     * basic View properties without a cast.
     */
    public final View vOverlay;
    public final View vRedDot;
    public final View vSeparator1;
    public final View vSeparator2;

    /**
     * The 17 arguments are stored in declaration order with no checks. The three FrameLayout
     * shots, the three images and the four plain View arguments share types, so a reordered call
     * still compiles and binds the wrong views.
     */
    public ItemTicketBinding(ConstraintLayout rootView, FrameLayout flShot1, FrameLayout flShot2, FrameLayout flShot3,
                             DiversityImageView ivShot1, DiversityImageView ivShot2, DiversityImageView ivShot3,
                             FrameLayout layoutReply, LinearLayout layoutScreenshots, TextView tvDescription,
                             TextView tvMoreCount, TextView tvReplyCount, TextView tvTitle, View vOverlay,
                             View vRedDot, View vSeparator1, View vSeparator2) {
        this.rootView = rootView;
        this.flShot1 = flShot1;
        this.flShot2 = flShot2;
        this.flShot3 = flShot3;
        this.ivShot1 = ivShot1;
        this.ivShot2 = ivShot2;
        this.ivShot3 = ivShot3;
        this.layoutReply = layoutReply;
        this.layoutScreenshots = layoutScreenshots;
        this.tvDescription = tvDescription;
        this.tvMoreCount = tvMoreCount;
        this.tvReplyCount = tvReplyCount;
        this.tvTitle = tvTitle;
        this.vOverlay = vOverlay;
        this.vRedDot = vRedDot;
        this.vSeparator1 = vSeparator1;
        this.vSeparator2 = vSeparator2;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
