/*
 * Keeps one shared, mutable list of API path strings: six come from the array literal, and the
 * static block appends a seventh when the class loads.
 */
package unnamed;

import java.util.List;

public abstract class ApiPaths {
    public static final List<String> publicPaths = new java.util.ArrayList<>(java.util.Arrays.asList(new String[]{
            "/api/v1/auth/",
            "/api/v1/app/initialization",
            "/api/v1/app/version",
            "/api/v1/communication-domains",
            "/api/v1/announcements",
            "/api/v1/ads/events"
    }));

    static {
        publicPaths.addAll(java.util.Collections.singletonList("/api/v1/ads/delivery"));
    }

}
