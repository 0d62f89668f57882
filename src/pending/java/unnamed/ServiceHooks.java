/*
 * Lifecycle contract to clear state, register callbacks, start and stop, with a shared Router.
 */
package unnamed;

public interface ServiceHooks {
    public static final Router defaults = new Router();

    void clearState();

    void register(Callback2 callback);

    void start();

    void stop();
}
