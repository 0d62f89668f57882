/*
 * Plain mutable holder of int counters, boolean flags and a FetchSource; with no methods, its
 * callers keep every rule.
 */
package unnamed;

public final class FetchState {
    public int size;
    public int offset;
    public int limit;
    public int count;
    public int index;
    public boolean loading;
    public boolean finished;
    public boolean active;
    public int retries;
    public boolean enabled;
    public FetchSource source;
}
