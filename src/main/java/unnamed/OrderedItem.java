package unnamed;

/** Library shape: an element with an order, ascending under KindComparator kind 20. */
public final class OrderedItem {
    public int order;
}
