// Stand-in for the backend's node endpoints (node lists, per-connection credentials and their
// check, disconnect) and the routing rules. Node data comes from
// stubs/server/resources/speed-data.json; each node's test and listen ports are opened on loopback
// so that latency probes and the core's probes through a node reach something. A node carries the
// core's connections: "CONNECT host:port" with a valid credential (Proxy-Authorization: password)
// is connected to the target (names resolve through the run's hosts file) and relayed both ways.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /api/v1/nodes?type=free|pro; POST /api/v1/nodes/connect {nodeId} hands out a fresh password
 * for the account (the previous one stops being valid); POST /api/v1/nodes/check {password};
 * POST /api/v1/nodes/disconnect revokes the account's credential; GET /api/v1/routing-rules;
 * All need a logged-in account (401).
 * Errors: 4011 node offline, 4012 node unknown, 4031 no entitlement to connect (the account's
 * billing policy, MineRoutes: unpaid unless a test sets it).
 */
public final class SpeedRoutes {
    private static SpeedRoutes instance;

    private final StandInServer server;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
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
    }

    /** Forgets credentials and connections. */
    public void reset() {
        credentials.clear();
        connects.clear();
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
        if (!MineRoutes.get().allowConnect(account.id)) throw new StandInServer.ApiError(200, 4031, "当前权益不可连接");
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

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Accepts connections on a loopback port, as a node's port answers a probe. */
    private void listen(int port) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        sockets.add(socket);
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket accepted = socket.accept();
                    Thread serve = new Thread(() -> serve(accepted), "standin-node-" + port + "-conn");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException ignored) {
                }
            }
        }, "standin-node-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * One connection to a node: the core's CONNECT with a valid credential is relayed to its
     * target; any other request through the node (the core's probe of generate_204) gets its 204.
     */
    private void serve(Socket accepted) {
        try (Socket core = accepted; Socket target = new Socket()) {
            core.setSoTimeout(1000);
            String head = readHead(core.getInputStream());
            OutputStream out = core.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write(ascii("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n"));
                return;
            }
            String password = "";
            for (String line : head.split("\r\n")) {
                if (line.regionMatches(true, 0, "Proxy-Authorization:", 0, 20)) password = line.substring(20).trim();
            }
            if (!credentials.containsKey(password)) {
                out.write(ascii("HTTP/1.1 407 Proxy Authentication Required\r\nConnection: close\r\n\r\n"));
                return;
            }
            String hostPort = head.substring(8, head.indexOf(' ', 8));
            int colon = hostPort.lastIndexOf(':');
            target.connect(new InetSocketAddress(hostPort.substring(0, colon), Integer.parseInt(hostPort.substring(colon + 1))), 5000);
            out.write(ascii("HTTP/1.1 200 Connection established\r\n\r\n"));
            core.setSoTimeout(0);
            Thread up = new Thread(() -> pipe(core, target), "standin-node-up");
            up.setDaemon(true);
            up.start();
            pipe(target, core);
        } catch (IOException | RuntimeException ignored) {
            // A latency probe that sends nothing, or a connection either side dropped.
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            to.shutdownOutput();
        } catch (IOException ended) {
            // Either side closed.
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && head.length() < 8192) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) return head.substring(0, head.length() - 4);
        }
        throw new IOException("no request head");
    }

    private static byte[] ascii(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static int num(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }
}
