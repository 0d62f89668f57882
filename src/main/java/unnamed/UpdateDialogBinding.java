/*
 * Holds the update dialog's views as final fields, each passed in already looked up, so callers
 * reach them without searching the layout again; getRoot hands back the ConstraintLayout as the
 * ViewBinding root.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of update_dialog; UpdateDialogFragment.createBinding looks the views up. */
public final class UpdateDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView btnUpdate;
    public final ScrollView changelogScroll;
    public final AppCompatImageButton ivClose;
    public final TextView tvTitle;
    public final TextView tvUpdateInfo;

    /**
     * Each argument is stored as given, and none is checked for null here.
     */
    public UpdateDialogBinding(ConstraintLayout rootView, AppCompatTextView btnUpdate, ScrollView changelogScroll,
            AppCompatImageButton ivClose, TextView tvTitle, TextView tvUpdateInfo) {
        this.rootView = rootView;
        this.btnUpdate = btnUpdate;
        this.changelogScroll = changelogScroll;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.tvUpdateInfo = tvUpdateInfo;
    }

    /**
     * The ViewBinding root is simply the rootView given to the constructor.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
