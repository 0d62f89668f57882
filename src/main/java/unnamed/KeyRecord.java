package unnamed;

/** Library shape: a record with a comparable key, ascending under KindComparator kind 27. */
public final class KeyRecord {
    public Comparable key;
}
