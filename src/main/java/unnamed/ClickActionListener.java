package unnamed;

import android.app.Dialog;
import android.view.View;

import com.at.welnonix.member.promo.PromoAwardActivity;

import com.at.welnonix.member.subscription.MemberOrderRecordsActivity;
import com.at.welnonix.nav.ui.NavBrowseActivity;

/**
 * Click listener of several screens, told apart by constructor. Here: an order row of the order
 * records opens that order's detail (as ItemClickListener kind 12 does); the invite QR dialog's
 * backdrop closes it and its save button saves the share card; in browse, a sidebar row selects
 * its category and a tap on the category page's error loads the catalog again; a notification row
 * goes to its handler.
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

    /** The register sheet's submit: the form goes to RegisterViewModel with the agreement box's state. */
    public ClickActionListener(MemberFormBinding binding, ServiceProvider sheet) {
        this.subject = binding;
        this.owner = sheet;
    }

    /** Browse's sidebar row: selects the row's category. */
    public ClickActionListener(CategoryViewHolder holder, SidebarCategoryAdapter adapter) {
        this.subject = holder;
        this.owner = adapter;
    }

    /** Browse's category page error: a retry. */
    public ClickActionListener(NavBrowseActivity activity, CategoryBinding binding) {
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
        if (owner instanceof ServiceProvider) {
            if (clickGuard.allowClick()) {
                ServiceProvider sheet = (ServiceProvider) owner;
                sheet.submitForm();
                sheet.getViewModel().sendAction(new RegisterSubmitClicked(((MemberFormBinding) subject).ivRegisterCheck.isSelected()));
            }
            return;
        }
        if (subject instanceof CategoryViewHolder) {
            ((SidebarCategoryAdapter) owner).listener.onCategoryClick(((CategoryViewHolder) subject).getBindingAdapterPosition());
            return;
        }
        if (subject instanceof CategoryBinding && clickGuard.allowClick()) {
            ((NavBrowseActivity) owner).getViewModel().refresh();
            return;
        }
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
