package unnamed;

public final class StreamReadException extends SourceException {
    /**
     * Passes the message, cause and error code unchanged to SourceException.
     */
    public StreamReadException(String message, Exception cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
