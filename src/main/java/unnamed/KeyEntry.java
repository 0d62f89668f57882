package unnamed;

/** Library shape: an entry with a comparable key, ascending under KindComparator kind 26. */
public final class KeyEntry {
    public Comparable key;
}
