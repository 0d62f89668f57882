package unnamed;

public final class StreamReadException extends androidx.media3.datasource.DataSourceException {
    /**
     * Passes the message, cause and error code unchanged to DataSourceException.
     */
    public StreamReadException(String message, Exception cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
