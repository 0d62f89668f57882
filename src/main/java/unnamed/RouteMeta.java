/*
 * Holds one routing entry: a numeric type code, a destination class, a path, a group, a priority
 * and an extra int. create fills the four identifying fields and sets fixed defaults for the other
 * two. toString maps the type code to a name and builds the text from the fields through
 * ApiServiceExt helpers.
 */
package unnamed;

public class RouteMeta {

    public int type;
    public Class destination;
    public String path;
    public String group;
    public int priority;
    public int extra;

    @Override
    public final String toString() {
        String typeString;
        // Codes 1 to 8 map to names, and any other value prints as the text null, including 0 when
        // type was never set; for example, type 3 prints PROVIDER.
        switch (type) {
            case 1:
                typeString = "ACTIVITY";
                break;
            case 2:
                typeString = "SERVICE";
                break;
            case 3:
                typeString = "PROVIDER";
                break;
            case 4:
                typeString = "CONTENT_PROVIDER";
                break;
            case 5:
                typeString = "BOARDCAST";
                break;
            case 6:
                typeString = "METHOD";
                break;
            case 7:
                typeString = "FRAGMENT";
                break;
            case 8:
                typeString = "UNKNOWN";
                break;
            default:
                typeString = "null";
                break;
        }

        String destinationString = String.valueOf(destination);
        StringBuilder builder = ApiServiceExt.newBuilder("RouteMeta{type=", typeString, ", rawType=null, destination=", destinationString, ", path='");
        ApiServiceExt.appendParts(builder, path, "', group='", group, "', priority=");
        return builder.append(priority).append(", extra=").append(extra).append(", paramsType=null, name='null'}").toString();
    }

    public static RouteMeta create(int type, Class destination, String path, String group) {
        RouteMeta routeMeta = new RouteMeta();
        routeMeta.type = type;
        routeMeta.destination = destination;
        routeMeta.path = path;
        routeMeta.group = group;
        // Default priority is -1 and default extra is Integer.MAX_VALUE; both can be changed
        // afterwards through the public fields.
        routeMeta.priority = 0xffffffff; // -1
        routeMeta.extra = Integer.MAX_VALUE;
        return routeMeta;
    }
}
