package unnamed;

/** Route type codes as RouteMeta.type holds them (RouteMeta.toString names them). */
public final class RouteType {
    public static final int ACTIVITY = 1;
    public static final int SERVICE = 2;
    public static final int PROVIDER = 3;
    public static final int CONTENT_PROVIDER = 4;
    public static final int BOARDCAST = 5;
    public static final int METHOD = 6;
    public static final int FRAGMENT = 7;
    public static final int UNKNOWN = 8;

    private RouteType() {
    }
}
