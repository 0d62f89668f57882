/*
 * Keeps the log-out confirmation's root frame and its two text buttons together, and returns the
 * frame as the binding's root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of fragment_logout_confirm (LogoutConfirmDialog builds it). */
public final class LogoutConfirmBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView btnCancel;
    public final TextView btnConfirmLogout;

    /**
     * Only stores the views it is given; no lookup or null check happens here, so the caller must
     * pass views already found.
     */
    public LogoutConfirmBinding(FrameLayout rootView, TextView btnCancel, TextView btnConfirmLogout) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirmLogout = btnConfirmLogout;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
