/*
 * Read-only list view of a MapStorage's entries. Keys and values sit in turn in one array, so
 * entry i uses slots 2i and 2i+1, and index 3 reads slots 6 and 7.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends ImmutableListBase {
    public final MapStorage map;

    public MapEntryList(MapStorage storage) {
        this.map = storage;
    }

    @Override
    public final Object get(int i) {
        MapStorage map = this.map;
        // The index is checked against the map's entry count, not against the array length.
        Checks.checkElementIndex(i, map.size);
        Object[] objArr = map.entries;
        int keyIndex = i * 2;
        Object key = objArr[keyIndex];
        // A null key or value stops the call instead of being wrapped into an entry.
        Objects.requireNonNull(key);
        Object value = objArr[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override 
    public final boolean isImmutable() {
        return true;
    }

    @Override 
    public final int size() {
        return this.map.size;
    }
}
