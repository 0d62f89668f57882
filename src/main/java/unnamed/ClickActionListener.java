package unnamed;

import android.view.View;

import com.at.welnonix.member.subscription.MemberOrderRecordsActivity;

/**
 * Click listener of several screens, told apart by constructor. Here: an order row of the order
 * records opens that order's detail (as ItemClickListener kind 12 does).
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object subject;
    public final Object owner;
    public final ClickGuard clickGuard = new ClickGuard();

    public ClickActionListener(MemberOrder order, MemberOrderRecordsActivity activity) {
        this.subject = order;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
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
