// Stand-in for the backend's navigation endpoints (site directory: categories, carousels, items).
// Serves them from stubs/server/resources/nav-data.json through the StandInServer route table.
package standin;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/v1/navigation/categories, /carousels (by clientType) and /items (filters categoryId,
 * recommended, hot = hotSort above 0; sortBy hotSort or weight with sortOrder; page/pageSize).
 * Numbers are handed back as integers, as the app's entities read them.
 */
final class NavRoutes {
    private NavRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void install(StandInServer server) throws Exception {
        Map<String, Object> data = (Map<String, Object>) server.json.fromJson(
                Files.readString(StandInServer.RESOURCES.resolve("nav-data.json")));
        List<Map<String, Object>> categories = ints((List<Map<String, Object>>) data.get("categories"));
        List<Map<String, Object>> carousels = ints((List<Map<String, Object>>) data.get("carousels"));
        List<Map<String, Object>> items = ints((List<Map<String, Object>>) data.get("items"));

        server.route("GET", "/api/v1/navigation/categories", c -> Map.of("categories", categories));
        server.route("GET", "/api/v1/navigation/carousels", c -> {
            String clientType = c.query.get("clientType");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : carousels) {
                if (clientType == null || clientType.equals(m.get("clientType"))) out.add(m);
            }
            return Map.of("carousels", out);
        });
        server.route("GET", "/api/v1/navigation/items", c -> {
            String categoryId = c.query.get("categoryId");
            String recommended = c.query.get("recommended");
            boolean hot = "true".equals(c.query.get("hot"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : items) {
                if (categoryId != null && !categoryId.equals(m.get("categoryId"))) continue;
                if (recommended != null && !recommended.equals(String.valueOf(m.get("recommended")))) continue;
                if (hot && (Integer) m.get("hotSort") <= 0) continue;
                out.add(m);
            }
            String sortBy = c.query.get("sortBy");
            if ("hotSort".equals(sortBy) || "weight".equals(sortBy)) {
                Comparator<Map<String, Object>> cmp = Comparator.comparing(m -> (Integer) m.get(sortBy));
                out.sort("desc".equals(c.query.get("sortOrder")) ? cmp.reversed() : cmp);
            }
            int page = Math.max(1, parse(c.query.get("page"), 1));
            int pageSize = Math.max(1, parse(c.query.get("pageSize"), 20));
            int from = Math.min(out.size(), (page - 1) * pageSize);
            int to = Math.min(out.size(), from + pageSize);
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("total", out.size());
            pageInfo.put("page", page);
            pageInfo.put("pageSize", pageSize);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("items", new ArrayList<>(out.subList(from, to)));
            reply.put("page", pageInfo);
            return reply;
        });
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The data file's numbers arrive as doubles; whole ones become integers. */
    private static List<Map<String, Object>> ints(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            Map<String, Object> copy = new LinkedHashMap<>(m);
            copy.replaceAll((k, v) -> v instanceof Double ? (Object) (int) (double) (Double) v : v);
            out.add(copy);
        }
        return out;
    }
}
