/*
 * Runnable holding a MarketingAdDialog and an int kind; running it calls the static
 * MarketingAdDialog.onCountdownTick with that dialog.
 */
package unnamed;

public final class ServiceStartRunnable implements Runnable {
    public final int kind;
    public final MarketingAdDialog host;

    /**
     * The dialog comes first and the kind second; the kind is only stored and read back by run.
     */
    public ServiceStartRunnable(MarketingAdDialog serviceHost, int i) {
        this.kind = i;
        this.host = serviceHost;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MarketingAdDialog serviceHost = this.host;
        // Every kind, including unknown values, calls MarketingAdDialog.onCountdownTick on the same host. The kind
        // does not change what runs.
        switch (i) {
            case 0:
                MarketingAdDialog.onCountdownTick(serviceHost);
                return;
            case 1:
                MarketingAdDialog.onCountdownTick(serviceHost);
                return;
            case 2:
                MarketingAdDialog.onCountdownTick(serviceHost);
                return;
            default:
                MarketingAdDialog.onCountdownTick(serviceHost);
                return;
        }
    }
}
