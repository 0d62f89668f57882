/*
 * Wraps a call on MarketingServiceImpl for one FragmentActivity as a no-argument Kotlin function.
 * Kind 0 shows the home marketing, and every other kind runs the logged-in handling. Both branches
 * return Unit, so the function's result carries no data.
 */
package unnamed;

import com.at.welnonix.marketing.MarketingServiceImpl;

public final class SupplierTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MarketingServiceImpl service;
    public final androidx.fragment.app.FragmentActivity request;

    public SupplierTask(MarketingServiceImpl service, androidx.fragment.app.FragmentActivity request, int kind) {
        this.kind = kind;
        this.service = service;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        androidx.fragment.app.FragmentActivity context = this.request;
        MarketingServiceImpl marketingServiceImpl = this.service;
        switch (i) {
            case 0:
                marketingServiceImpl.showHomeMarketing(context);
                return kotlin.Unit.INSTANCE;
            // Any kind other than 0 reaches this branch, not only 1.
            default:
                marketingServiceImpl.onUserLoggedIn(context);
                return kotlin.Unit.INSTANCE;
        }
    }
}
