// Stand-in for the backend's node endpoints (node lists, per-connection credentials and their
// check, disconnect), the routing rules and the account's billing policy. Node data comes from
// stubs/server/resources/speed-data.json; each node's test and listen ports are opened on loopback
// so that latency probes and the core's probes through a node reach something.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/v1/nodes?type=free|pro; POST /api/v1/nodes/connect {nodeId} hands out a fresh password
 * for the account (the previous one stops being valid); POST /api/v1/nodes/check {password};
 * POST /api/v1/nodes/disconnect revokes the account's credential; GET /api/v1/routing-rules;
 * GET /api/v1/users/me/billing-policy. All need a logged-in account (401).
 * Errors: 4011 node offline, 4012 node unknown, 4031 pro node for an unpaid account, 4032 no
 * connect time left (allowConnect false in the billing policy).
 * Accounts are unpaid with a daily free allowance; a test sets paid with {@link #setPaid}.
 */
public final class SpeedRoutes {
    private static SpeedRoutes instance;

    private final StandInServer server;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
    private final Set<String> proNodes = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** Paid account ids (set only by tests). */
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Free seconds left today by account id. */
    private final Map<String, Long> freeSecondsLeft = new ConcurrentHashMap<>();
    /** The account's current credential: password -> {accountId, nodeId}. */
    public final Map<String, String[]> credentials = new ConcurrentHashMap<>();
    /** Connections made, as "accountId:nodeId", in order. */
    public final List<String> connects = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<ServerSocket> sockets = new ArrayList<>();

    private SpeedRoutes(StandInServer server, Map<String, Object> data) {
        this.server = server;
        this.data = data;
    }

    public static SpeedRoutes get() {
        StandInServer.get();
        return instance;
    }

    @SuppressWarnings("unchecked")
    static void install(StandInServer server) throws Exception {
        Map<String, Object> data = (Map<String, Object>) server.json.fromJson(
                Files.readString(StandInServer.RESOURCES.resolve("speed-data.json")));
        SpeedRoutes speed = new SpeedRoutes(server, data);
        instance = speed;
        for (String type : new String[]{"free", "pro"}) {
            for (Map<String, Object> group : (List<Map<String, Object>>) ((Map<String, Object>) data.get(type)).get("groups")) {
                for (Map<String, Object> node : (List<Map<String, Object>>) group.get("nodes")) {
                    speed.nodes.put((String) node.get("nodeId"), node);
                    if (type.equals("pro")) speed.proNodes.add((String) node.get("nodeId"));
                    if (!Boolean.TRUE.equals(node.get("offline"))) {
                        speed.listen(num(node.get("testPort")));
                        speed.listen(num(node.get("listenPort")));
                    }
                }
            }
        }
        server.route("GET", "/api/v1/nodes", speed::list);
        server.route("POST", "/api/v1/nodes/connect", speed::connect);
        server.route("POST", "/api/v1/nodes/check", speed::check);
        server.route("POST", "/api/v1/nodes/disconnect", speed::disconnect);
        server.route("GET", "/api/v1/routing-rules", c -> {
            AuthRoutes.get().byToken(c);
            return data.get("routingRules");
        });
        server.route("GET", "/api/v1/users/me/billing-policy", speed::billingPolicy);
    }

    /** Makes the account paid or unpaid (tests only; accounts start unpaid). */
    public void setPaid(String accountId, boolean value) {
        if (value) paid.add(accountId); else paid.remove(accountId);
    }

    /** Sets the free seconds the account has left today. */
    public void setFreeSecondsLeft(String accountId, long seconds) {
        freeSecondsLeft.put(accountId, seconds);
    }

    /** Forgets credentials, connections, paid marks and allowances. */
    public void reset() {
        paid.clear();
        freeSecondsLeft.clear();
        credentials.clear();
        connects.clear();
    }

    private long secondsLeft(String accountId) {
        return freeSecondsLeft.computeIfAbsent(accountId, id -> (long) num(data.get("freeSecondsPerDay")));
    }

    @SuppressWarnings("unchecked")
    private Object list(StandInServer.Call c) {
        AuthRoutes.get().byToken(c);
        String type = c.query.get("type");
        if (!"free".equals(type) && !"pro".equals(type)) throw new StandInServer.ApiError(400, 1001, "参数错误");
        Map<String, Object> source = (Map<String, Object>) data.get(type);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) source.get("groups")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> node : (List<Map<String, Object>>) group.get("nodes")) {
                Map<String, Object> dto = new LinkedHashMap<>();
                for (String key : new String[]{"nodeId", "name", "ingress", "publicIp"}) dto.put(key, node.get(key));
                dto.put("logo", "");
                for (String key : new String[]{"testPort", "usageRatio", "weight", "nodeNo"}) dto.put(key, num(node.get(key)));
                dto.put("autoSelect", node.get("autoSelect"));
                out.add(dto);
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("name", group.get("name"));
            g.put("description", group.get("description"));
            g.put("threshold", num(group.get("threshold")));
            g.put("nodes", out);
            groups.add(g);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("groups", groups);
        reply.put("loadBalance", source.get("loadBalance"));
        reply.put("reminder", source.get("reminder"));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Object connect(StandInServer.Call c) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(c);
        Object nodeId = c.body instanceof Map ? ((Map<String, Object>) c.body).get("nodeId") : null;
        if (!(nodeId instanceof String) || ((String) nodeId).isEmpty()) throw new StandInServer.ApiError(400, 1001, "参数错误");
        Map<String, Object> node = nodes.get(nodeId);
        if (node == null) throw new StandInServer.ApiError(200, 4012, "节点不存在");
        if (Boolean.TRUE.equals(node.get("offline"))) throw new StandInServer.ApiError(200, 4011, "节点维护中");
        boolean isPaid = paid.contains(account.id);
        if (proNodes.contains(nodeId) && !isPaid) throw new StandInServer.ApiError(200, 4031, "会员专享节点");
        if (!isPaid && secondsLeft(account.id) <= 0) throw new StandInServer.ApiError(200, 4032, "今日免费时长已用完");
        // One credential per account: the previous one stops being valid.
        credentials.values().removeIf(owner -> owner[0].equals(account.id));
        String password = token();
        credentials.put(password, new String[]{account.id, (String) nodeId});
        connects.add(account.id + ":" + nodeId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ingress", node.get("ingress"));
        reply.put("listenPort", num(node.get("listenPort")));
        reply.put("password", password);
        reply.put("proto", node.get("proto"));
        reply.put("publicIp", node.get("publicIp"));
        reply.put("security", node.get("security"));
        reply.put("securityConfig", "reality".equals(node.get("security")) ? data.get("reality") : null);
        reply.put("tlsServerName", node.get("ingress"));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private Object check(StandInServer.Call c) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(c);
        Object password = c.body instanceof Map ? ((Map<String, Object>) c.body).get("password") : null;
        String[] owner = password instanceof String ? credentials.get(password) : null;
        return Map.of("valid", owner != null && owner[0].equals(account.id));
    }

    private Object disconnect(StandInServer.Call c) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(c);
        boolean removed = credentials.values().removeIf(owner -> owner[0].equals(account.id));
        return Map.of("success", removed);
    }

    private Object billingPolicy(StandInServer.Call c) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(c);
        boolean isPaid = paid.contains(account.id);
        long left = secondsLeft(account.id);
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("entitlementId", isPaid ? "pro-" + account.id : "free-" + account.id);
        policy.put("entitlementType", isPaid ? "pro" : "free");
        policy.put("entitlementName", isPaid ? "会员" : "免费");
        policy.put("allowConnect", isPaid || left > 0);
        policy.put("periodicReset", !isPaid);
        policy.put("remainingDurationSeconds", isPaid ? null : left);
        policy.put("unlimitedTraffic", isPaid);
        Map<String, Object> reply = new HashMap<>();
        reply.put("policy", policy);
        return reply;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Accepts and closes connections on a loopback port, as a node's port answers a probe. */
    private void listen(int port) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        sockets.add(socket);
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket accepted = socket.accept()) {
                    accepted.setSoTimeout(100);
                } catch (IOException ignored) {
                }
            }
        }, "standin-node-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private static int num(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }
}
