/*
 * Subclass base that always passes 0 to the IndexedBase constructor.
 */
package unnamed;

public abstract class AbstractZeroArgBase extends IndexedBase {
    protected AbstractZeroArgBase() {
        super(0);
    }
}
