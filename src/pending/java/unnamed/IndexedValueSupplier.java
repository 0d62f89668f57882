/*
 * A zero-argument callable whose invoke returns the stored owner descriptor; the stored index is
 * read there but never changes the result.
 */
package unnamed;

public final class IndexedValueSupplier extends Lambda implements AnalyticsLogger {
    public final int index;
    public final OwnerDescriptor owner;

    public IndexedValueSupplier(OwnerDescriptor ownerDescriptor, int index) {
        super(0);
        this.index = index;
        this.owner = ownerDescriptor;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        return this.owner;
    }
}
