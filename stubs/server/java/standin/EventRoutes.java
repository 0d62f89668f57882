// Stand-in for the backend's analytics endpoint (Aptabase-style events API): it stores what it
// gets so tests and the start command can see the events that arrived.
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** POST /api/v0/events (array of events) and POST /api/v0/event (one event). */
public final class EventRoutes {
    /** Every event received, oldest first, each with the App-Key it came with under "_appKey". */
    public static final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();

    private EventRoutes() {
    }

    static void install(StandInServer server) {
        server.route("POST", "/api/v0/events", c -> store(c, c.body));
        server.route("POST", "/api/v0/event", c -> store(c, List.of(c.body)));
    }

    @SuppressWarnings("unchecked")
    private static Object store(StandInServer.Call call, Object body) {
        String appKey = call.header("App-Key");
        if (appKey == null || appKey.isEmpty()) {
            throw new StandInServer.ApiError(401, 401, "App-Key missing");
        }
        if (!(body instanceof List)) {
            throw new StandInServer.ApiError(400, 400, "events must be a JSON array");
        }
        for (Object item : (List<Object>) body) {
            if (!(item instanceof Map) || !(((Map<String, Object>) item).get("eventName") instanceof String)) {
                throw new StandInServer.ApiError(400, 400, "event without eventName");
            }
        }
        for (Object item : (List<Object>) body) {
            Map<String, Object> event = new java.util.LinkedHashMap<>((Map<String, Object>) item);
            event.put("_appKey", appKey);
            received.add(event);
        }
        return Map.of("received", ((List<Object>) body).size());
    }
}
