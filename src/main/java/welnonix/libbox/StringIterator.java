package welnonix.libbox;

/**
 * Iteration over strings, with a len query alongside hasNext and next.
 */
public interface StringIterator {
    public boolean hasNext();
    public int len();
    public String next();
}
