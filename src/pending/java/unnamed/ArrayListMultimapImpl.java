/*
 * A list multimap built over a map from HashMaps.withExpectedSize(12); createCollection gives each
 * key an ArrayList with initial capacity 3, and that 3 is checked to be non-negative first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ArrayListMultimapImpl extends ListMultimapBase {
    public final transient int valuesPerKey;

    public ArrayListMultimapImpl() {
        super(HashMaps.withExpectedSize(12));
        Preconditions2.checkNonNegative(3, "expectedValuesPerKey");
        this.valuesPerKey = 3;
    }

    @Override
    public final Collection createCollection() {
        return new ArrayList(this.valuesPerKey);
    }
}
