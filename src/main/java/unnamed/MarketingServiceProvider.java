package unnamed;

import com.at.welnonix.export.marketing.IMarketingService;

/** The marketing service, through the router's lookup by interface (null until its module is in). */
public final class MarketingServiceProvider {
    private MarketingServiceProvider() {
    }

    public static IMarketingService get() {
        return (IMarketingService) Router.getService(IMarketingService.class);
    }
}
