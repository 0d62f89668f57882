/*
 * Holds a dialog's views as typed fields: the root layout and two text buttons. The constructor
 * only stores the references it is given, and getRoot returns the ConstraintLayout, which the
 * ViewBinding contract treats as the top-level view.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of dialog_acc_conflict that AccConflictDialog keeps (it builds this in createBinding). */
public final class DialogAccConflictBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnCancel;
    public final TextView btnOpenSettings;

    public DialogAccConflictBinding(ConstraintLayout rootView, TextView btnCancel, TextView btnOpenSettings) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOpenSettings = btnOpenSettings;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
