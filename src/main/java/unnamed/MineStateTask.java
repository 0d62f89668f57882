package unnamed;

public final class MineStateTask implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final SpeedFragment fragment;

    public MineStateTask(SpeedFragment speedFragment, int i) {
        this.variant = i;
        this.fragment = speedFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default:
                Object object;
                try {
                    object = MineServiceLocator.getService().getAppName();
                } catch (Throwable throwable) {
                    // A failed lookup is kept as a Result.Failure, so the check below swaps in the
                    // package-manager label.
                    object = new kotlin.Result.Failure(throwable);
                }
                // Fall back to the label from the package manager when the service lookup failed
                String string = this.fragment.requireContext().getPackageManager().getApplicationLabel(this.fragment.requireContext().getApplicationInfo()).toString();
                return (String) (object instanceof kotlin.Result.Failure ? string : object);
        }
    }
}
