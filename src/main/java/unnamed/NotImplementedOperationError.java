/*
 * Error that carries either the caller's message or a fixed default message.
 */
package unnamed;

public final class NotImplementedOperationError extends Error {

    public NotImplementedOperationError(String message) {
        super(message);
    }

    /**
     * The int argument is never read; it only selects the default message.
     */
    public NotImplementedOperationError(int ignored) {
        super("An operation is not implemented.");
    }
}
