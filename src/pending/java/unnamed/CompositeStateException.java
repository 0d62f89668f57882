/*
 * StateException built from an IllegalStateException cause and a StateSnapshot; it adds nothing
 * beyond the constructor.
 */
package unnamed;

public final class CompositeStateException extends StateException {
    public CompositeStateException(IllegalStateException cause, StateSnapshot state) {
        super(cause, state);
    }
}
