/*
 * Groups a share dialog's views as typed fields: two action buttons, a content panel, the QR image
 * view, and a card container alongside brand and name text. The constructor only stores the
 * references it receives, and getRoot returns rootView.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** Binding of dialog_promo_qr_share (the invite QR dialog of PromoAwardClickListener). */
public final class DialogPromoQrShareBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView btnInviteNow;
    public final TextView btnSaveImage;
    public final LinearLayout contentPanel;
    /**
     * root is a separate field from rootView, and getRoot returns rootView, not this one, so code
     * that needs the outermost view should call getRoot.
     */
    public final FrameLayout root;
    public final ImageView ivQr;
    public final FrameLayout shareCardContainer;
    public final AppCompatTextView tvBrand;
    public final TextView tvName;

    public DialogPromoQrShareBinding(FrameLayout rootView, TextView btnInviteNow, TextView btnSaveImage, LinearLayout contentPanel,
            FrameLayout root, ImageView ivQr, FrameLayout shareCardContainer, AppCompatTextView tvBrand, TextView tvName) {
        this.rootView = rootView;
        this.btnInviteNow = btnInviteNow;
        this.btnSaveImage = btnSaveImage;
        this.contentPanel = contentPanel;
        this.root = root;
        this.ivQr = ivQr;
        this.shareCardContainer = shareCardContainer;
        this.tvBrand = tvBrand;
        this.tvName = tvName;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
