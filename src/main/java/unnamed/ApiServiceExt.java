package unnamed;

/**
 * The string-building helpers that generated toString() methods and log lines call: each joins
 * its parts in the order given.
 */
public final class ApiServiceExt {
    private ApiServiceExt() {
    }

    public static String withCapacity(int capacity, String text) {
        return new StringBuilder(capacity).append(text).toString();
    }

    public static String sizedString(int capacity, String text) {
        return withCapacity(capacity, text);
    }

    public static String stringOf(int capacity, String text) {
        return withCapacity(capacity, text);
    }

    public static String checkedString(int capacity, String text) {
        return withCapacity(capacity, text);
    }

    public static String buildString(int capacity, String text) {
        return withCapacity(capacity, text);
    }

    public static String buildString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return buildString(builder, value, suffix);
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String formatName(String prefix, Object value, String suffix) {
        return concat(prefix, value, suffix);
    }

    public static String keyWithPrefix(String prefix, Object key) {
        return prefix + key;
    }

    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder newBuilder(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }

    public static void appendParts(StringBuilder builder, Object a, String b, Object c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    public static void requireNonNulls(Object... values) {
        for (Object value : values) {
            java.util.Objects.requireNonNull(value);
        }
    }
}
