package unnamed;

/**
 * Extended by ThrowableHandler; no caller uses a member of it.
 */
public interface HandlerBase {
}
