package unnamed;

/** No route is registered for a postcard's path (or its class is not in the build). */
public class RouteNotFoundException extends RuntimeException {
    public RouteNotFoundException(String message) {
        super(message);
    }
}
