package unnamed;

import com.at.welnonix.marketing.MarketingServiceImpl;

public final class SupplierTask implements AnalyticsLogger {
    public final int kind;
    public final MarketingServiceImpl service;
    public final MarketingContext request;

    public SupplierTask(MarketingServiceImpl service, MarketingContext request, int kind) {
        this.kind = kind;
        this.service = service;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MarketingContext context = this.request;
        MarketingServiceImpl marketingServiceImpl = this.service;
        // Kind 0 runs the home marketing flow. Every other value, not only 1, runs the logged-in
        // flow.
        switch (i) {
            case 0:
                return MarketingServiceImpl.runShowHomeMarketing(marketingServiceImpl, context);
            default:
                return MarketingServiceImpl.runOnUserLoggedIn(marketingServiceImpl, context);
        }
    }
}
