/*
 * Keeps view models by key in insertion order. clearAll empties the map before clearing each
 * model, and toString shows the simple name, the hash in hex and the keys.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewModelStore {
    public final LinkedHashMap map = new LinkedHashMap();

    public final void clearAll() {
        LinkedHashMap linkedHashMap = this.map;
        // The live map is emptied before any model's clear runs; the loop walks the values of the
        // map returned by MapHelpers.copyOf.
        Map snapshot = MapHelpers.copyOf(linkedHashMap);
        linkedHashMap.clear();
        Iterator it = snapshot.values().iterator();
        while (it.hasNext()) {
            ((ViewModelBase) it.next()).clear();
        }
    }

    @Override
    public final String toString() {
        Class cls = ViewModelStore.class;
        String name = KotlinClassLookup.factory.classOf(cls).getSimpleName();
        if (name == null) {
            name = "ViewModelStore";
        }
        int hash = hashCode();
        RadixUtils.checkRadix(16);
        // Radix-16 output keeps the sign, so hashCode 255 gives ff and -255 gives -ff.
        String hex = Integer.toString(hash, 16);
        hex.getClass();
        return name + "@" + hex + "(keys=" + CollectionHelpers.toList(this.map.keySet()) + ")";
    }
}
