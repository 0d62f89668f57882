package unnamed;

import java.util.AbstractList;

/** An unmodifiable list over an array; count is its size. */
public final class RegularFrozenList extends AbstractList<Object> {
    public static final RegularFrozenList EMPTY = new RegularFrozenList(new Object[0]);
    public final Object[] items;
    public final int count;

    public RegularFrozenList(Object[] items) {
        this.items = items;
        this.count = items.length;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index " + index + " of " + this.count);
        }
        return this.items[index];
    }

    @Override
    public int size() {
        return this.count;
    }
}
