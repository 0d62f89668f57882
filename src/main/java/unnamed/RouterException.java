package unnamed;

/** The router is used before it is initialised, or is handed a bad path. */
public class RouterException extends RuntimeException {
    public RouterException(String message) {
        super(message);
    }
}
