package unnamed;

/**
 * STOPGAP for the member branch only: the start branch writes the real router (route tables,
 * interceptors, autowiring). At merge this file and RoutePostcard.java give way to that branch's
 * copies; only the members the member screens call are here, with the same signatures.
 */
public final class Router {
    public static volatile boolean initialized = false;
    public static volatile Router instance = null;

    /** A postcard for path. */
    public static RoutePostcard build(String path) {
        return new RoutePostcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /** The member screens read nothing injected that they use; the real router fills extras. */
    public static void autowire(Object target) {
    }
}
