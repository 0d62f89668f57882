/*
 * A live set view over a NodeMap: kind 0 presents the map's entries, any other kind presents its
 * keys. Size and clear go straight to the backing map, iteration passes the view type to
 * MapNodeIterator, and lookups and removals go through the map's findNode.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapViewSet extends AbstractSet {
    public final int kind;
    public final NodeMap backingMap;

    public MapViewSet(NodeMap nodeMap, int i) {
        super();
        this.kind = i;
        this.backingMap = nodeMap;
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                this.backingMap.clear();
                return;
            default:
                this.backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            // An entry counts only when its key is found and the stored value matches, with two
            // nulls counting as equal; a null key or a key of the wrong type counts as absent
            // instead of throwing.
            case 0: {
                boolean z = false;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    MapNode found = null;
                    MapNode node;
                    if (key != null) {
                        try {
                            node = this.backingMap.findNode(key, false);
                        } catch (ClassCastException unused) {
                            node = null;
                        }
                    } else {
                        node = null;
                    }
                    if (node != null) {
                        Object obj2 = node.value;
                        Object value = entry.getValue();
                        if (obj2 == value || obj2 != null && obj2.equals(value)) {
                            found = node;
                        }
                    }
                    if (found != null) {
                        z = true;
                    }
                }
                return z;
            }
            default:
                // Key-view membership is the map's own containsKey.
                return this.backingMap.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MapNodeIterator(this.backingMap, 0);
            default:
                return new MapNodeIterator(this.backingMap, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        MapNode found = null;
        boolean z = false;
        switch (this.kind) {
            // Removes only when both key and value match, so removing the entry (k, v) leaves a
            // mapping of k to some other value in place.
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object key = entry.getKey();
                    MapNode node;
                    if (key != null) {
                        try {
                            node = this.backingMap.findNode(key, false);
                        } catch (ClassCastException unused) {
                            node = null;
                        }
                    } else {
                        node = null;
                    }
                    if (node != null) {
                        Object obj2 = node.value;
                        Object value = entry.getValue();
                        if (obj2 == value || obj2 != null && obj2.equals(value)) {
                            found = node;
                        }
                    }
                    if (found != null) {
                        this.backingMap.removeNode(found, true);
                        z = true;
                    }
                }
                return z;
            default:
                // Key-view removal deletes by key alone and reports whether a node was found; a
                // null or wrongly typed key removes nothing.
                if (obj != null) {
                    try {
                        found = this.backingMap.findNode(obj, false);
                    } catch (ClassCastException unused2) {
                    }
                }
                if (found != null) {
                    this.backingMap.removeNode(found, true);
                }
                return found != null;
        }
    }

    @Override
    public final int size() {
        // Both views hold one element per mapping, so both report the map's count.
        switch (this.kind) {
            case 0:
                return this.backingMap.count;
            default:
                return this.backingMap.count;
        }
    }
}
