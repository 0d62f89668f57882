/*
 * Collects items through add, which returns itself for chaining. build marks the builder as built
 * and creates the result from the items array and the current size.
 */
package unnamed;

public final class CallBuilder extends ListBuilderBase {
    public CallBuilder(int i) {
        super(i);
    }

    @Override // unnamed.ListBuilderBase
    public final ListBuilderBase add(Object item) {
        addItem(item);
        return this;
    }

    public final ListResult build() {
        this.built = true;
        Object[] items = this.items;
        int i = this.size;
        return ListFactory.create(i, items);
    }
}
