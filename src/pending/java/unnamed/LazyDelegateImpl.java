/*
 * Accessor whose owner and container are both its PropertyHolder; invoke takes the
 * LazyDelegateImpl from the holder's accessorLazy and returns its evaluate result.
 */
package unnamed;

public final class LazyDelegateImpl extends AccessorBase implements oy0 {
    public LazyDelegateImpl(PropertyHolder holder) {

        this.holder = holder;

    }


    @Override
    public final AccessorOwner getOwner() {
        return this.holder;
    }

    @Override
    public final AccessorContainer getContainer() {
        return this.holder;
    }

    public final PropertyHolder holder;

    @Override
    public final Object invoke() {
        return ((LazyDelegateImpl) this.holder.accessorLazy.getValue()).evaluate();
    }
}
