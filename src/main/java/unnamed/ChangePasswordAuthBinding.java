/*
 * Holds four views of one layout as final fields, filled once by the constructor; getRoot returns
 * the root LinearLayout, the view a screen sets as its content.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_change_password_auth; ChangePasswordAuthActivity.createBinding looks the views up. */
public final class ChangePasswordAuthBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout itemEmailVerify;
    public final LinearLayout itemOldPasswordVerify;
    public final View titleBar;

    public ChangePasswordAuthBinding(LinearLayout root, LinearLayout itemEmailVerify, LinearLayout itemOldPasswordVerify, View titleBar) {
        this.root = root;
        this.itemEmailVerify = itemEmailVerify;
        this.itemOldPasswordVerify = itemOldPasswordVerify;
        this.titleBar = titleBar;
    }

    /**
     * Narrows the interface's View return to LinearLayout, so callers of this binding need no
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
