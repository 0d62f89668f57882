/*
 * Zero-argument function that, when invoked, returns the item at a fixed position in the holder's
 * list.
 */
package unnamed;

public final class ItemProvider extends kj1 implements oy0 {
    public final ListHolder owner;
    public final int position;

    public ItemProvider(ListHolder listHolder, int i) {
        super(0);
        this.owner = listHolder;
        this.position = i;
    }

    @Override
    public final Object invoke() {
        // The lookup happens on each call rather than at construction, so the result follows the
        // holder's current list.
        Object obj = this.owner.getItems().get(this.position);
        return (ListItem) obj;
    }
}
