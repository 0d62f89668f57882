/*
 * Application error built from a message alone, passing fixed extra arguments to
 * MalformedDataException.
 */
package unnamed;

public final class AppException extends MalformedDataException {
    public AppException(String message) {
        super(message, null, false, 1);
    }
}
