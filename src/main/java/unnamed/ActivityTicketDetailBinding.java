/*
 * Holds the ticket detail screen's views: the content list, the reply-state label and an input bar
 * with a text field and an image button. All sit under the LinearLayout that getRoot returns.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_ticket_detail; TicketDetailActivity looks its views up in createBinding. */
public final class ActivityTicketDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView btnImage;
    public final EditText etInput;
    /**
     * The bar is kept as its own field apart from etInput and btnImage, so the whole bar can be
     * shown or hidden at once while both inner views stay reachable.
     */
    public final LinearLayout inputBar;
    public final RecyclerView rvContent;
    public final View titleBar;
    public final TextView tvReplyState;

    public ActivityTicketDetailBinding(LinearLayout rootView, ImageView btnImage, EditText etInput, LinearLayout inputBar,
                                       RecyclerView rvContent, View titleBar, TextView tvReplyState) {
        this.rootView = rootView;
        this.btnImage = btnImage;
        this.etInput = etInput;
        this.inputBar = inputBar;
        this.rvContent = rvContent;
        this.titleBar = titleBar;
        this.tvReplyState = tvReplyState;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
