/*
 * Holds the account-security screen's looked-up views as public final fields, set once by the
 * constructor, and hands the outer LinearLayout back as the ViewBinding root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_account_security; AccountSecurityActivity.createBinding looks the views up. */
public final class AccountSecurityBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout itemDeleteAccount;
    public final LinearLayout itemEmail;
    public final LinearLayout itemPassword;
    public final LinearLayout itemSecurityQuestion;
    public final View titleBar;
    public final TextView tvEmail;
    public final TextView tvUsername;

    /**
     * Each argument is stored as given with no null check, so any view that createBinding passes
     * in as null stays null in its field.
     */
    public AccountSecurityBinding(LinearLayout root, LinearLayout itemDeleteAccount, LinearLayout itemEmail, LinearLayout itemPassword, LinearLayout itemSecurityQuestion, View titleBar, TextView tvEmail, TextView tvUsername) {
        this.root = root;
        this.itemDeleteAccount = itemDeleteAccount;
        this.itemEmail = itemEmail;
        this.itemPassword = itemPassword;
        this.itemSecurityQuestion = itemSecurityQuestion;
        this.titleBar = titleBar;
        this.tvEmail = tvEmail;
        this.tvUsername = tvUsername;
    }

    /**
     * Returns the root field itself, typed as LinearLayout rather than View.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
