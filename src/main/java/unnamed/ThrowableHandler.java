/*
 * Callback type extending HandlerBase that receives a Throwable to handle.
 */
package unnamed;

public interface ThrowableHandler extends HandlerBase {
    void handle(Throwable t);
}
