/*
 * Inflates dialog_confirm without a parent and binds its five child views, every one of which must
 * exist; the root must be a LinearLayout or the cast throws. Callers attach the returned root to a
 * dialog themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;

/** The views of dialog_confirm (a title, a message, an optional icon and cancel/confirm buttons). */
public final class ConfirmDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final ImageView ivIcon;
    public final TextView tvMessage;
    public final TextView tvTitle;

    public ConfirmDialogBinding(LinearLayout rootView, TextView btnCancel, TextView btnConfirm, ImageView ivIcon, TextView tvMessage, TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.ivIcon = ivIcon;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    /**
     * With a null parent the root's layout_ attributes from the XML are not applied; the container
     * that later adds the root decides its size.
     */
    public static ConfirmDialogBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_confirm, null, false);
        // id is updated before each lookup, so when a view is missing it names the first one not
        // found; a layout lacking ivIcon throws naming ivIcon after both buttons were found.
        int id = R.id.btnCancel;
        TextView btnCancel = ViewBindings.findChildViewById(root, id);
        if (btnCancel != null) {
            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(root, id);
            if (btnConfirm != null) {
                id = R.id.ivIcon;
                // Though the icon is optional on screen, the view must still be in the layout, or
                // inflate throws.
                ImageView ivIcon = ViewBindings.findChildViewById(root, id);
                if (ivIcon != null) {
                    id = R.id.tvMessage;
                    TextView tvMessage = ViewBindings.findChildViewById(root, id);
                    if (tvMessage != null) {
                        id = R.id.tvTitle;
                        TextView tvTitle = ViewBindings.findChildViewById(root, id);
                        if (tvTitle != null) {
                            return new ConfirmDialogBinding((LinearLayout) root, btnCancel, btnConfirm, ivIcon, tvMessage, tvTitle);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its
        // package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
