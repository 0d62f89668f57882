/*
 * Keeps a dialog's views as typed fields: a confirm button, a contact button, a copy button and
 * the text that shows a website address. Construction only stores the references.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of dialog_server_unavailable that ServerUnavailableDialog keeps. */
public final class DialogServerUnavailableBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnConfirm;
    public final TextView btnContactUs;
    public final TextView btnCopyWebsite;
    public final TextView tvWebsiteUrl;

    public DialogServerUnavailableBinding(ConstraintLayout rootView, TextView btnConfirm, TextView btnContactUs, TextView btnCopyWebsite, TextView tvWebsiteUrl) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnContactUs = btnContactUs;
        this.btnCopyWebsite = btnCopyWebsite;
        this.tvWebsiteUrl = tvWebsiteUrl;
    }

    /**
     * The override declares View as its return type, so callers that need ConstraintLayout methods
     * read rootView directly instead.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
