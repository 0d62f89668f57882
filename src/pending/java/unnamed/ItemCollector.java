/*
 * Forwards each two-argument call j to the ItemCollector held in the target's lazyDelegate,
 * reading the delegate anew on each call, and returns sv3.a. source() and functionSource() both
 * return the same target.
 */
package unnamed;

public final class ItemCollector extends ReferenceBase implements ez0 {
    public final DelegatingCallable target;

    public ItemCollector(DelegatingCallable target) {
        this.target = target;
    }

    @Override
    public final Object j(Object object, Object object2) {
        ((ItemCollector) this.target.lazyDelegate.getValue()).call(object, object2);
        return sv3.a;
    }

    @Override
    public final CallableSource source() {
        return this.target;
    }

    @Override
    public final FunctionSource functionSource() {
        return this.target;
    }
}
