package unnamed;

import android.app.Dialog;
import android.view.View;

import com.at.welnonix.member.promo.PromoAwardActivity;

import com.at.welnonix.member.subscription.MemberOrderRecordsActivity;

/**
 * Click listener of several screens, told apart by constructor. Here: an order row of the order
 * records opens that order's detail (as ItemClickListener kind 12 does); the invite QR dialog's
 * backdrop closes it and its save button saves the share card.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object subject;
    public final Object owner;
    public final ClickGuard clickGuard = new ClickGuard();

    public ClickActionListener(MemberOrder order, MemberOrderRecordsActivity activity) {
        this.subject = order;
        this.owner = activity;
    }

    /** The QR dialog's backdrop: a tap slides the panel out. */
    public ClickActionListener(PromoAwardActivity activity, Dialog dialog, DialogPromoQrShareBinding binding) {
        this.subject = dialog;
        this.owner = binding;
    }

    /** The QR dialog's "save image": the share card goes to the pictures as PNG. */
    public ClickActionListener(PromoAwardActivity activity, DialogPromoQrShareBinding binding) {
        this.subject = binding;
        this.owner = activity;
    }

    /** A notification row: the tap goes to the row's handler (ItemClickListener kind 19). */
    public ClickActionListener(AdItemViewHolder holder, NotificationModel notification) {
        this.subject = notification;
        this.owner = holder;
    }

    @Override
    public final void onClick(View view) {
        if (subject instanceof NotificationModel && clickGuard.allowClick()) {
            ((AdItemViewHolder) owner).actionHandler.invoke(subject);
            return;
        }
        if (subject instanceof Dialog && clickGuard.allowClick()) {
            PromoAwardActivity.dismissWithAnimation((Dialog) subject, ((DialogPromoQrShareBinding) owner).contentPanel, null);
            return;
        }
        if (subject instanceof DialogPromoQrShareBinding && clickGuard.allowClick()) {
            PromoQrRenderer.saveCard((PromoAwardActivity) owner, (DialogPromoQrShareBinding) subject);
            return;
        }
        if (subject instanceof MemberOrder && clickGuard.allowClick()) {
            if (!Router.initialized) {
                Logger2.error("Router::Init::Invoke init(context) first!");
                return;
            }
            RoutePostcard postcard = Router.build("/member/order/detail");
            postcard.putString("order_id", ((MemberOrder) subject).orderId);
            RoutePostcard.navigateWithContext(postcard, (MemberOrderRecordsActivity) owner, 2);
        }
    }
}
