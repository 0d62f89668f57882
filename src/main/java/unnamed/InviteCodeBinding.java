/*
 * Holds the invite-code screen's views: the confirm control, the code field, the title bar and a
 * tip line. getRoot returns the outer LinearLayout with its own type.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of activity_friend_invite_code; FriendInviteCodeActivity.createBinding looks them up. */
public final class InviteCodeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnConfirm;
    public final EditText etInviteCode;
    public final View titleBar;
    public final TextView tvTip;

    /**
     * The confirm control and the tip are both TextView, so swapping those two arguments compiles
     * but binds the wrong views.
     */
    public InviteCodeBinding(LinearLayout rootView, TextView btnConfirm, EditText etInviteCode, View titleBar, TextView tvTip) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etInviteCode = etInviteCode;
        this.titleBar = titleBar;
        this.tvTip = tvTip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
