/*
 * Holds the delete-account screen's views, which arrive already looked up. getRoot returns the
 * LinearLayout root, as ViewBinding requires. Every field is final and set once in the
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeButton;

/** Binding of activity_delete_account; DeleteAccountActivity.createBinding looks the views up. */
public final class DeleteAccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView btnCancel;
    public final ShapeButton btnConfirm;
    public final ImageView ivCheck;
    /**
     * titleBar is typed only as View, so reaching the bar's own children needs a cast or a lookup
     * inside it.
     */
    public final View titleBar;
    public final TextView tvAgreement;
    public final TextView tvHint;

    public DeleteAccountBinding(LinearLayout root, TextView btnCancel, ShapeButton btnConfirm, ImageView ivCheck,
            View titleBar, TextView tvAgreement, TextView tvHint) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.ivCheck = ivCheck;
        this.titleBar = titleBar;
        this.tvAgreement = tvAgreement;
        this.tvHint = tvHint;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
