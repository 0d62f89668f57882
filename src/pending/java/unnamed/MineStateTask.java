package unnamed;

public final class MineStateTask implements AnalyticsLogger {
    public final int variant;
    public final SpeedFragment fragment;

    public MineStateTask(SpeedFragment speedFragment, int i) {
        this.variant = i;
        this.fragment = speedFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variant 0 clears the stop flag, marks a connect as in flight and rechecks the
            // timeout, but only while t() is true.
            case 0:
                if (this.fragment.t()) {
                    this.fragment.stopInFlight = false;
                    this.fragment.connectInFlight = true;
                    this.fragment.checkConnectTimeout(false);
                }
                return sv3.a;
            default:
                Object object;
                try {
                    object = MineServiceLocator.getService().getAppName();
                } catch (Throwable throwable) {
                    // A failed lookup is kept as a px2, so the check below swaps in the
                    // package-manager label.
                    object = new px2(throwable);
                }
                // Fall back to the label from the package manager when the service lookup failed
                String string = this.fragment.V().getPackageManager().getApplicationLabel(this.fragment.V().getApplicationInfo()).toString();
                return (String) (object instanceof px2 ? string : object);
        }
    }
}
