/*
 * A fixed flag set that always reports not expanded and ready, and returns itself as the pending
 * result.
 */
package unnamed;

public final class ConstantFlags extends BaseFlags implements PendingResultHolder {
    @Override
    public final boolean isExpanded() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final ConstantFlags getSelf() {
        return this;
    }
}
