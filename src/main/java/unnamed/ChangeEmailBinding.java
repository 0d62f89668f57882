/*
 * Holds the change-email screen's views as final fields, each set once in the constructor. The
 * class looks nothing up itself, so every argument must be the matching view from the inflated
 * layout. getRoot returns the top LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.altemex.widget.shape.view.ShapeButton;
import com.altemex.widget.shape.view.ShapeEditText;

/**
 * Binding of activity_change_email; ChangeEmailActivity.createBinding looks the views up (the
 * fields carry the names the screen's listener reads: etOldCode is oldCodeInput, and so on).
 */
public final class ChangeEmailBinding implements ViewBinding {
    public final LinearLayout root;
    public final ShapeButton btnFinish;
    /**
     * The two buttons that request a code, one for the new address and one for the old.
     */
    public final TextView btnGetNewCode;
    public final TextView btnGetOldCode;
    /**
     * Each of the three inputs has a matching error TextView among the fields below: newCodeError,
     * newEmailError and oldCodeError.
     */
    public final ShapeEditText newCodeInput;
    public final ShapeEditText newEmailInput;
    public final ShapeEditText oldCodeInput;
    /**
     * Held as a plain View, so no title-bar methods can be reached through the binding without a
     * cast.
     */
    public final View titleBar;
    public final TextView newCodeError;
    public final TextView newEmailError;
    public final TextView oldCodeError;
    public final TextView tvQuota;

    /**
     * The arguments come in the same order as the fields. Several share a type, so two swapped
     * arguments still compile and only show up at runtime as the wrong view.
     */
    public ChangeEmailBinding(LinearLayout root, ShapeButton btnFinish, TextView btnGetNewCode, TextView btnGetOldCode,
            ShapeEditText newCodeInput, ShapeEditText newEmailInput, ShapeEditText oldCodeInput, View titleBar,
            TextView newCodeError, TextView newEmailError, TextView oldCodeError, TextView tvQuota) {
        this.root = root;
        this.btnFinish = btnFinish;
        this.btnGetNewCode = btnGetNewCode;
        this.btnGetOldCode = btnGetOldCode;
        this.newCodeInput = newCodeInput;
        this.newEmailInput = newEmailInput;
        this.oldCodeInput = oldCodeInput;
        this.titleBar = titleBar;
        this.newCodeError = newCodeError;
        this.newEmailError = newEmailError;
        this.oldCodeError = oldCodeError;
        this.tvQuota = tvQuota;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
