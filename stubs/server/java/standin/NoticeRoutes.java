// Stand-in for the backend's notification service: the notifications of the data file, newest
// first, paged, and one notification with its HTML body.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GET /api/v1/notifications and GET /api/v1/notifications/{id}. */
public final class NoticeRoutes {
    private NoticeRoutes() {
    }

    static void install(StandInServer server) {
        server.route("GET", "/api/v1/notifications", c -> {
            List<Object> rows = new ArrayList<>();
            for (Object n : all(server)) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) n);
                // The list carries no body; the detail does.
                row.remove("contentHtml");
                rows.add(row);
            }
            int page = SupportRoutes.intArg(c.query.get("page"), 1);
            int size = SupportRoutes.intArg(c.query.get("pageSize"), 20);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("notifications", SupportRoutes.slice(rows, page, size));
            out.put("page", SupportRoutes.page(page, size, rows.size()));
            return out;
        });
        server.route("GET", "/api/v1/notifications/{id}", c -> {
            for (Object n : all(server)) {
                if (((Map<?, ?>) n).get("id").equals(c.pathParams.get("id"))) return Map.of("notification", n);
            }
            throw new StandInServer.ApiError(404, 404, "通知不存在");
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> all(StandInServer server) {
        Object v = server.data.get("notifications");
        List<Object> list = v instanceof List ? new ArrayList<>((List<Object>) v) : new ArrayList<>();
        list.sort((a, b) -> Long.compare(((Number) ((Map<?, ?>) b).get("createdAt")).longValue(),
                ((Number) ((Map<?, ?>) a).get("createdAt")).longValue()));
        return list;
    }
}
