package unnamed;

/** Library shape: an element with a name, by which KindComparator kind 10 orders them. */
public interface NamedWrapper {
    String getName();
}
