/*
 * WrappingException subclass that only passes the given cause to its superclass.
 */
package unnamed;

public final class WrappedException extends WrappingException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
