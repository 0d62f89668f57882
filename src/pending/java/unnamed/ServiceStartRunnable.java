package unnamed;

public final class ServiceStartRunnable implements Runnable {
    public final int kind;
    public final ServiceHost host;

    public ServiceStartRunnable(ServiceHost serviceHost, int i) {
        this.kind = i;
        this.host = serviceHost;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ServiceHost serviceHost = this.host;
        // Every kind, including unknown values, calls ServiceHost.start on the same host. The kind
        // does not change what runs.
        switch (i) {
            case 0:
                ServiceHost.start(serviceHost);
                return;
            case 1:
                ServiceHost.start(serviceHost);
                return;
            case 2:
                ServiceHost.start(serviceHost);
                return;
            default:
                ServiceHost.start(serviceHost);
                return;
        }
    }
}
