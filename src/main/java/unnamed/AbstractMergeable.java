/*
 * Cloneable base type for merging from another instance and setting start and end bounds.
 */
package unnamed;

public abstract class AbstractMergeable implements Cloneable {
    public abstract void mergeFrom(AbstractMergeable source, CoroutineErrors errors, boolean deep);

    public abstract void setBounds(long start, long end);
}
