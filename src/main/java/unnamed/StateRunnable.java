/*
 * Runnable that calls MarketingAdDialog.onCountdownTick on its target when it runs.
 */
package unnamed;

public final class StateRunnable implements Runnable {
    public final int kind;
    public final MarketingAdDialog target;

    public StateRunnable(MarketingAdDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MarketingAdDialog target = this.target;
        // Every branch, including the default for kinds outside 0 to 2, makes the same call, so
        // kind has no effect on what runs.
        switch (kind) {
            case 0 -> MarketingAdDialog.onCountdownTick(target);
            case 1 -> MarketingAdDialog.onCountdownTick(target);
            case 2 -> MarketingAdDialog.onCountdownTick(target);
            default -> MarketingAdDialog.onCountdownTick(target);
        }
    }
}
