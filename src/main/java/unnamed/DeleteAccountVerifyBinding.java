/*
 * Holds the delete-account code screen's views, which arrive already looked up. getRoot returns
 * the LinearLayout root for ViewBinding. Every field is final and set once by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.VerifyEditText;
import com.altemex.widget.shape.view.ShapeButton;

/** Binding of activity_delete_account_verify; DeleteAccountVerifyActivity.createBinding looks the views up. */
public final class DeleteAccountVerifyBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeButton btnDelete;
    public final TextView btnResend;
    public final View titleBar;
    public final TextView tvCodeError;
    public final TextView tvHint;
    /**
     * DeleteAccountJobs reads this input's second child: that child's left edge becomes
     * tvCodeError's translationX, lining the error up under the second cell.
     */
    public final VerifyEditText verifyCode;

    public DeleteAccountVerifyBinding(LinearLayout root, ShapeButton btnDelete, TextView btnResend, View titleBar,
            TextView tvCodeError, TextView tvHint, VerifyEditText verifyCode) {
        this.root = root;
        this.btnDelete = btnDelete;
        this.btnResend = btnResend;
        this.titleBar = titleBar;
        this.tvCodeError = tvCodeError;
        this.tvHint = tvHint;
        this.verifyCode = verifyCode;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
