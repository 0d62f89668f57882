// Stand-in for the backend's promotion-reward endpoints: the reward summary and the paged reward
// records, answered from the "rewards" entry of standin-data.json.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** GET /api/v1/users/me/rewards/summary and GET /api/v1/users/me/rewards. */
final class RewardRoutes {
    private RewardRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void install(StandInServer server) {
        Map<String, Object> rewards = (Map<String, Object>) server.data.get("rewards");
        server.route("GET", "/api/v1/users/me/rewards/summary", c -> rewards.get("summary"));
        server.route("GET", "/api/v1/users/me/rewards", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object o : (List<Object>) rewards.get("records")) {
                Map<String, Object> r = (Map<String, Object>) o;
                if (matches(r, "rewardType", c.query) && matches(r, "status", c.query) && matches(r, "sourceType", c.query)) {
                    all.add(r);
                }
            }
            // Newest first, as a listing of rewards is.
            all.sort(Comparator.comparingDouble((Map<String, Object> r) -> ((Number) r.get("createdAt")).doubleValue()).reversed());
            int page = Math.max(1, intParam(c.query, "page", 1));
            int pageSize = Math.max(1, intParam(c.query, "pageSize", 20));
            int from = Math.min(all.size(), (page - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("total", all.size());
            pageInfo.put("page", page);
            pageInfo.put("pageSize", pageSize);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("page", pageInfo);
            out.put("records", new ArrayList<>(all.subList(from, to)));
            return out;
        });
    }

    private static boolean matches(Map<String, Object> record, String key, Map<String, String> query) {
        String wanted = query.get(key);
        return wanted == null || wanted.equals(record.get(key));
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : fallback;
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(400, 400, "bad " + key);
        }
    }
}
