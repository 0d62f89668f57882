package unnamed;

public final class IndexedLookup extends TypeLookupBase {
    public final boolean exhaustive;
    public final LookupKey[] keys;
    public final TypeHandler[] values;

    public IndexedLookup(LookupKey[] keys, TypeHandler[] values, boolean exhaustive) {
        super();
        keys.getClass();
        values.getClass();
        this.keys = keys;
        this.values = values;
        this.exhaustive = exhaustive;
    }

    @Override
    public boolean isExhaustive() {
        return this.exhaustive;
    }

    @Override
    public TypeHandler lookup(final TypeContext context) {
        TypeDescriptor type = context.getCurrent().getType();
        LookupKey lookupKey = type instanceof LookupKey ? (LookupKey) type : null;
        if (lookupKey == null) {
            return null;
        }
        // The key's index selects both slots; it must be non-negative, because only the upper
        // bound is checked.
        int index = lookupKey.getIndex();
        LookupKey[] lookupKeyArr = this.keys;
        // The key at that slot must also match, so an index from another table returns null
        // instead of a wrong handler.
        if (index >= lookupKeyArr.length || !CommonUtils.objectsEqual(lookupKeyArr[index].getKey(), lookupKey.getKey())) {
            return null;
        }
        return this.values[index];
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }
}
