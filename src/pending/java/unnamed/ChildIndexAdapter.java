/*
 * Adapts a size-limited IndexedAdapter to a ConnectivityBinding. bind casts the key and value,
 * ignores the replacement, and registers the spec's start, end and index with the owner's binding,
 * which must be a MultiTypeHolder. getChildIndex returns the spec's index.
 */
package unnamed;

public final class ChildIndexAdapter extends IndexedAdapter {
    public final ConnectivityBinding owner;

    public ChildIndexAdapter(int maxSize, ConnectivityBinding owner) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    public final void bind(Object key, Object value, Object replacement) {
        CacheKey cacheKey = (CacheKey) key;
        ChildSpec childSpec = (ChildSpec) value;
        ChildSpec replacementSpec = (ChildSpec) replacement;
        ((MultiTypeHolder) this.owner.binding).registerChildRange(cacheKey, childSpec.start, childSpec.end, childSpec.index);
    }

    @Override
    public final int getChildIndex(Object key, Object value) {
        CacheKey cacheKey = (CacheKey) key;
        return ((ChildSpec) value).index;
    }
}
