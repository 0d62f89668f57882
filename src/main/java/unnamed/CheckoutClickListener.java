/*
 * One class handles both checkout buttons: the guard drops a repeat tap within its window, kind 0
 * closes the screen, and any other kind pays the catalog's default product with the selected pay
 * method. A paid outcome toasts and closes the screen; any other outcome toasts and leaves it
 * open, so the user can pay again.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.at.arknetprod2.R;
import com.at.welnonix.member.subscription.MemberCheckoutActivity;

import billing.BillingStandIn;

/**
 * The checkout's two buttons: kind 0 cancels (closes the screen), kind 1 pays the order shown
 * with the selected pay method and shows the payment's outcome.
 */
public final class CheckoutClickListener implements View.OnClickListener {
    public final MemberCheckoutActivity activity;
    public final int kind;
    /**
     * Each listener has its own guard, so the cancel button is guarded too, apart from the pay
     * button.
     */
    public final ClickGuard clickGuard = new ClickGuard();

    public CheckoutClickListener(MemberCheckoutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!clickGuard.allowClick()) {
            return;
        }
        if (kind == 0) {
            activity.finish();
            return;
        }
        ActivityMemberCheckoutBinding binding = (ActivityMemberCheckoutBinding) activity.binding;
        // The product id and price come from DEFAULT_PRODUCT, not from the views; only the order
        // number is read from the screen.
        MemberProduct product = ProductCatalog.DEFAULT_PRODUCT;
        BillingStandIn.Outcome outcome = BillingStandIn.pay(binding.tvOrderNoValue.getText().toString(),
                product.id, product.price, activity.selectedPayMethod);
        if (outcome == BillingStandIn.Outcome.PAID) {
            Toast.makeText(activity, R.string.member_pay_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.member_pay_unpaid, Toast.LENGTH_SHORT).show();
        }
    }
}
