package unnamed;

/** Library shape: an element with a size, ascending under KindComparator's other kinds. */
public final class SizedItem {
    public long size;
}
