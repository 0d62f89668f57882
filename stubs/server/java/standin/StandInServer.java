// Stand-in for the app's backend server (the real one can't be had here). Listens on loopback
// with HTTPS on the seed ports, speaks the content-security envelope and answers from a route
// table; its data comes from stubs/server/resources/standin-data.json.
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for the whole JVM ({@link #get()}), bound to 127.0.0.1 on the ports the seed URLs
 * name. Endpoints are added with {@link #route} by one class per area (AppRoutes, ...), whose
 * install(server) the constructor calls and which keeps that area's in-memory state: a handler
 * gets the decoded {@link Call} and returns the reply's {@code data} (any
 * Map/List/String/Number/Boolean) or throws {@link ApiError}. Replies are {code,msg,data};
 * sealed requests get sealed replies, plaintext requests plaintext ones.
 */
public final class StandInServer {
    /** Ports of the seed URLs in the app (https://...:14215 and https://...:33441). */
    public static final int[] PORTS = {14215, 33441};
    public static final Path RESOURCES = Path.of("stubs/server/resources");

    /** A decoded request as handlers see it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams;
        public final Map<String, List<String>> headers;
        /** Parsed JSON body (Map/List) or null. */
        public final Object body;
        /** The body's bytes as sent (uploads PUT raw files). */
        public byte[] raw = new byte[0];
        /** Headers a handler adds to its reply (a renewed token). */
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();

        Call(String method, String host, String path, Map<String, String> query, Map<String, String> pathParams,
             Map<String, List<String>> headers, Object body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.pathParams = pathParams;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    /** A business error: the reply is {code,msg} with the given HTTP status. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final int code;

        public ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String path) {
            if (!this.method.equals(method)) return null;
            String[] parts = path.substring(1).split("/");
            if (parts.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private static StandInServer instance;

    public final Moshi moshi = new Moshi.Builder().build();
    public final JsonAdapter<Object> json = moshi.adapter(Object.class);
    /** The data file, parsed. */
    public final Map<String, Object> data;
    /** Hosts (as in the Host header, without port) that answer as if the server were down. */
    public final Set<String> downHosts = ConcurrentHashMap.newKeySet();
    /** Paths (as routed) that answer with the given HTTP status, as a server error would: a tester's own call. */
    public final Map<String, Integer> failingPaths = new ConcurrentHashMap<>();
    /** Business codes of the sealed requests refused so far, oldest first. */
    public final List<Integer> refusals = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Envelope envelope;
    private final List<Route> routes = new ArrayList<>();
    private final List<HttpsServer> servers = new ArrayList<>();

    /** Starts the server once per JVM and returns it. */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
                instance.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private StandInServer() throws Exception {
        data = (Map<String, Object>) json.fromJson(Files.readString(RESOURCES.resolve("standin-data.json")));
        envelope = new Envelope(Files.readString(RESOURCES.resolve("client-bff-rsa-prod2.private.pem")));
        // Each area's endpoints: one class per area with a static install(server), listed here.
        AppRoutes.install(this);
        RewardRoutes.install(this);
        NavRoutes.install(this);
        UpdateRoutes.install(this);
        AdRoutes.install(this);
        AuthRoutes.install(this);
        MineRoutes.install(this);
        SecurityRoutes.install(this);
        EventRoutes.install(this);
        SupportRoutes.install(this);
        NoticeRoutes.install(this);
        SpeedRoutes.install(this);
    }

    /** Adds an endpoint; path segments in braces ({id}) are handed over in Call.pathParams. */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(0, new Route(method, pattern, handler));
    }

    private void start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(RESOURCES.resolve("server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int port : PORTS) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", this::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            servers.add(s);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            String host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            if (downHosts.contains(host)) {
                send(ex, 503, "service unavailable", null);
                return;
            }
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] rawBody = readAll(ex.getRequestBody());
            String bodyText = new String(rawBody, StandardCharsets.UTF_8);
            String sealHeader = ex.getRequestHeaders().getFirst("X-Content-Security");
            byte[] key = null;
            String plain = bodyText;
            if (sealHeader != null) {
                String[] out = new String[1];
                try {
                    key = envelope.open(sealHeader, method, rawPath, rawQuery, bodyText,
                            System.currentTimeMillis() / 1000, out);
                } catch (Envelope.Refused r) {
                    refusals.add(r.code);
                    // Refusals are plaintext: the client has no agreed key for them.
                    send(ex, r.status, envelopeJson(r.code, r.getMessage(), null), null);
                    return;
                }
                plain = out[0];
            }
            String path = "/" + String.join("/", Envelope.decodedSegments(rawPath));
            Map<String, String> query = new LinkedHashMap<>();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = eq < 0 ? kv : kv.substring(0, eq);
                    String v = eq < 0 ? "" : kv.substring(eq + 1);
                    query.put(java.net.URLDecoder.decode(k, StandardCharsets.UTF_8), java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Raw uploads (images, zips) are not JSON: they are handed over as bytes only.
            boolean rawUpload = "PUT".equals(method) && type != null && !type.contains("json");
            Object body = rawUpload || plain == null || plain.isBlank() ? null : json.fromJson(plain);
            Route route = null;
            Map<String, String> params = null;
            synchronized (this) {
                for (Route r : routes) {
                    params = r.match(method, path);
                    if (params != null) {
                        route = r;
                        break;
                    }
                }
            }
            if (route == null) {
                send(ex, 404, envelopeJson(404, "not found", null), key);
                return;
            }
            Integer failure = failingPaths.get(path);
            if (failure != null) {
                send(ex, failure, envelopeJson(failure, "服务器错误", null), key);
                return;
            }
            Object result;
            Call call = null;
            try {
                call = new Call(method, host, path, query, params, ex.getRequestHeaders(), body);
                call.raw = rawBody;
                result = route.handler.handle(call);
            } catch (ApiError e) {
                send(ex, e.status, envelopeJson(e.code, e.getMessage(), null), key);
                return;
            }
            call.replyHeaders.forEach(ex.getResponseHeaders()::set);
            if (result instanceof RawReply) {
                ((RawReply) result).send(ex);
                return;
            }
            send(ex, 200, envelopeJson(0, "ok", result), key);
        } catch (Exception e) {
            send(ex, 500, envelopeJson(500, String.valueOf(e), null), null);
        }
    }

    private String envelopeJson(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return json.toJson(m);
    }

    private void send(HttpExchange ex, int status, String text, byte[] key) throws IOException {
        // Sealed requests get sealed replies, error replies included; the rest stay plaintext.
        String out = key == null ? text : Envelope.seal(key, text);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        // HttpServer adds the Date header, from which the client corrects its clock.
        ex.getResponseHeaders().set("Content-Type", key == null ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }
}
