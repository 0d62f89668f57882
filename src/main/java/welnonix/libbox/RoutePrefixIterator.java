package welnonix.libbox;

/**
 * Pull-style iteration over RoutePrefix values: check hasNext before each next.
 */
public interface RoutePrefixIterator {
    public boolean hasNext();
    public RoutePrefix next();
}
