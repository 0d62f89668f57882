/*
 * Keeps a dialog's confirm button and content text as typed fields beside its ConstraintLayout
 * root. The constructor stores them, and getRoot returns that root.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of speed_dialog_entitlement_changed; EntitlementChangedDialog looks its views up. */
public final class EntitlementChangedBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnConfirm;
    public final TextView tvContent;

    public EntitlementChangedBinding(ConstraintLayout root, TextView btnConfirm, TextView tvContent) {
        this.root = root;
        this.btnConfirm = btnConfirm;
        this.tvContent = tvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
