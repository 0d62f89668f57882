// Stand-in for the backend's support service: FAQs and ticket types from the data file, and in
// memory the tickets of each signed-in user, their messages, upload batches whose signed PUT URLs
// point back at this server (which receives and checks the files), close; and the client-log
// uploads (create, signed PUT checked by size and sha256, resign, complete).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** /api/v1/faqs, ticket-types, tickets..., client-log-uploads... and the PUT targets under /upload/. */
public final class SupportRoutes {
    private static final long MAX_IMAGE = 5L * 1024 * 1024;
    private static final long MAX_LOG = 50L * 1024 * 1024;
    private static final List<String> IMAGE_TYPES = List.of("image/jpeg", "image/png", "image/webp");

    /** One stored ticket; messages oldest first. */
    public static final class Ticket {
        public final String id;
        public final String userId;
        public final String type;
        public final String title;
        public final String description;
        public final long createdAt = System.currentTimeMillis() / 1000L;
        public volatile long updatedAt = createdAt;
        public volatile long closedAt;
        public volatile String status = "waiting_support";
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final List<Map<String, Object>> images = new ArrayList<>();

        Ticket(String id, String userId, String type, String title, String description) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.description = description;
        }
    }

    /** A file of an upload batch (or a client-log upload): what was declared and what arrived. */
    public static final class Upload {
        public final String id;
        public final String fileName;
        public final String contentType;
        public final long sizeBytes;
        public final String sha256;
        public volatile byte[] received;
        public volatile String status = "pending";

        Upload(String id, String fileName, String contentType, long sizeBytes, String sha256) {
            this.id = id;
            this.fileName = fileName;
            this.contentType = contentType;
            this.sizeBytes = sizeBytes;
            this.sha256 = sha256;
        }
    }

    private static SupportRoutes instance;

    private final StandInServer server;
    private final byte[] signKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final AtomicLong ids = new AtomicLong(5000);
    /** Tickets by id. */
    public final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    /** Upload batches: batch id -> ticket id, and the files by attachment id. */
    private final Map<String, String> batchTicket = new ConcurrentHashMap<>();
    public final Map<String, Upload> attachments = new ConcurrentHashMap<>();
    private final Map<String, String> attachmentBatch = new ConcurrentHashMap<>();
    /** Client-log uploads by id. */
    public final Map<String, Upload> logUploads = new ConcurrentHashMap<>();
    /** The next this many PUTs are answered 500 (a test's own call sets it). */
    public final AtomicInteger failPuts = new AtomicInteger();
    /** PUTs received, the failed ones included. */
    public final AtomicInteger puts = new AtomicInteger();

    private SupportRoutes(StandInServer server) {
        this.server = server;
    }

    public static SupportRoutes get() {
        StandInServer.get();
        return instance;
    }

    /** Forgets tickets and uploads. */
    public void reset() {
        tickets.clear();
        batchTicket.clear();
        attachments.clear();
        attachmentBatch.clear();
        logUploads.clear();
        failPuts.set(0);
        puts.set(0);
    }

    static void install(StandInServer server) {
        SupportRoutes s = new SupportRoutes(server);
        instance = s;
        server.route("GET", "/api/v1/faqs", s::faqs);
        server.route("GET", "/api/v1/ticket-types", c -> Map.of("ticketTypes", s.list("ticketTypes")));
        server.route("GET", "/api/v1/tickets", s::ticketPage);
        server.route("POST", "/api/v1/tickets", s::create);
        server.route("GET", "/api/v1/tickets/{id}", s::detail);
        server.route("POST", "/api/v1/tickets/{id}/uploads", s::batch);
        server.route("POST", "/api/v1/tickets/{id}/uploads/{batchId}/{attachmentId}/resign", s::resign);
        server.route("POST", "/api/v1/tickets/{id}/uploads/{batchId}/complete-initial", s::completeInitial);
        server.route("POST", "/api/v1/tickets/{id}/replies", s::reply);
        server.route("POST", "/api/v1/tickets/{id}/close", s::close);
        server.route("PUT", "/upload/{kind}/{id}", s::put);
        server.route("GET", "/upload/{kind}/{id}", s::download);
        server.route("POST", "/api/v1/client-log-uploads", s::createLog);
        server.route("POST", "/api/v1/client-log-uploads/{id}/resign", c -> Map.of("target", s.logTarget(c, s.logUpload(c))));
        server.route("POST", "/api/v1/client-log-uploads/{id}/complete", s::completeLog);
    }

    // ---- FAQ ----

    private Object faqs(StandInServer.Call c) {
        List<Object> all = list("faqs");
        int page = intArg(c.query.get("page"), 1);
        int size = intArg(c.query.get("pageSize"), 20);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("faqs", slice(all, page, size));
        out.put("page", page(page, size, all.size()));
        return out;
    }

    // ---- tickets ----

    private Object ticketPage(StandInServer.Call c) {
        String user = owner(c);
        List<Ticket> mine = new ArrayList<>();
        for (Ticket t : tickets.values()) if (t.userId.equals(user)) mine.add(t);
        mine.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        int page = intArg(c.query.get("page"), 1);
        int size = intArg(c.query.get("pageSize"), 20);
        List<Object> rows = new ArrayList<>();
        for (Object t : slice(new ArrayList<>(mine), page, size)) rows.add(json((Ticket) t));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tickets", rows);
        out.put("page", page(page, size, mine.size()));
        return out;
    }

    private Object create(StandInServer.Call c) {
        String user = owner(c);
        Map<String, Object> body = body(c);
        AuthRoutes.get().checkCaptcha(body);
        String type = str(body, "type");
        String description = str(body, "description");
        boolean known = false;
        for (Object t : list("ticketTypes")) known |= ((Map<?, ?>) t).get("type").equals(type);
        if (!known) throw new StandInServer.ApiError(200, 1001, "工单类型无效");
        if (description == null || description.isBlank()) throw new StandInServer.ApiError(200, 1001, "请填写问题描述");
        Ticket t = new Ticket(String.valueOf(ids.incrementAndGet()), user, type,
                str(body, "title") == null ? "" : str(body, "title"), description);
        Map<String, Object> first = message(t, "user", user, description, List.of());
        synchronized (t) {
            t.messages.add(first);
        }
        tickets.put(t.id, t);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ticket", json(t));
        out.put("messageId", first.get("id"));
        return out;
    }

    private Object detail(StandInServer.Call c) {
        Ticket t = ticket(c);
        int size = intArg(c.query.get("pageSize"), 50);
        String before = c.query.get("beforeMessageId");
        List<Map<String, Object>> all;
        synchronized (t) {
            all = new ArrayList<>(t.messages);
        }
        int end = all.size();
        if (before != null && !before.isEmpty()) {
            for (int i = 0; i < all.size(); i++) if (all.get(i).get("id").equals(before)) end = i;
        }
        int start = Math.max(0, end - size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ticket", json(t));
        out.put("messages", new ArrayList<>(all.subList(start, end)));
        out.put("nextBeforeMessageId", start > 0 ? all.get(start).get("id") : "");
        return out;
    }

    private Object batch(StandInServer.Call c) {
        Ticket t = ticket(c);
        Map<String, Object> body = body(c);
        String purpose = str(body, "purpose");
        if (!"initial".equals(purpose) && !"reply".equals(purpose)) {
            throw new StandInServer.ApiError(200, 1001, "purpose 无效");
        }
        if ("reply".equals(purpose)) checkOpen(t);
        List<?> files = body.get("files") instanceof List ? (List<?>) body.get("files") : List.of();
        if (files.isEmpty() || files.size() > 9) throw new StandInServer.ApiError(200, 1001, "图片数量无效");
        String batchId = "b" + ids.incrementAndGet();
        List<Object> uploads = new ArrayList<>();
        for (Object f : files) {
            Map<?, ?> file = (Map<?, ?>) f;
            String contentType = String.valueOf(file.get("contentType"));
            long size = ((Number) file.get("sizeBytes")).longValue();
            if (!IMAGE_TYPES.contains(contentType)) throw new StandInServer.ApiError(200, 1001, "不支持的图片格式");
            if (size <= 0 || size > MAX_IMAGE) throw new StandInServer.ApiError(200, 1001, "单张图片不能超过 5 MiB");
            Upload u = new Upload("a" + ids.incrementAndGet(), String.valueOf(file.get("fileName")), contentType, size,
                    file.get("checksumSha256") == null ? null : String.valueOf(file.get("checksumSha256")));
            attachments.put(u.id, u);
            attachmentBatch.put(u.id, batchId);
            uploads.add(target(c, "ticket", u));
        }
        batchTicket.put(batchId, t.id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("uploadBatchId", batchId);
        out.put("uploads", uploads);
        out.put("expiresAt", expiry());
        return out;
    }

    private Object resign(StandInServer.Call c) {
        Ticket t = ticket(c);
        Upload u = attachments.get(c.pathParams.get("attachmentId"));
        String batchId = c.pathParams.get("batchId");
        if (u == null || !batchId.equals(attachmentBatch.get(u.id)) || !t.id.equals(batchTicket.get(batchId))) {
            throw new StandInServer.ApiError(404, 404, "上传不存在");
        }
        return Map.of("upload", target(c, "ticket", u));
    }

    private Object completeInitial(StandInServer.Call c) {
        Ticket t = ticket(c);
        List<Map<String, Object>> done = attach(c, t, c.pathParams.get("batchId"), body(c).get("attachmentIds"));
        synchronized (t) {
            t.images.addAll(done);
            if (!t.messages.isEmpty()) {
                @SuppressWarnings("unchecked")
                List<Object> first = (List<Object>) t.messages.get(0).get("attachments");
                first.addAll(done);
            }
        }
        return Map.of("attachments", done);
    }

    private Object reply(StandInServer.Call c) {
        Ticket t = ticket(c);
        checkOpen(t);
        Map<String, Object> body = body(c);
        String content = str(body, "content");
        List<Map<String, Object>> files = body.get("uploadBatchId") == null ? List.of()
                : attach(c, t, str(body, "uploadBatchId"), body.get("attachmentIds"));
        if ((content == null || content.isBlank()) && files.isEmpty()) {
            throw new StandInServer.ApiError(200, 1001, "回复内容不能为空");
        }
        Map<String, Object> m = message(t, "user", t.userId, content == null ? "" : content, files);
        synchronized (t) {
            t.messages.add(m);
            t.status = "waiting_support";
            t.updatedAt = System.currentTimeMillis() / 1000L;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ticket", json(t));
        out.put("message", m);
        return out;
    }

    private Object close(StandInServer.Call c) {
        Ticket t = ticket(c);
        synchronized (t) {
            if (!"closed".equals(t.status)) {
                t.status = "closed";
                t.closedAt = System.currentTimeMillis() / 1000L;
                t.updatedAt = t.closedAt;
            }
        }
        return Map.of("ticket", json(t));
    }

    /** Support's answer on a ticket, as an agent would post it (for tests and the start command). */
    public void supportReply(String ticketId, String content) {
        Ticket t = tickets.get(ticketId);
        synchronized (t) {
            t.messages.add(message(t, "support", "1", content, List.of()));
            t.status = "waiting_user";
            t.updatedAt = System.currentTimeMillis() / 1000L;
        }
    }

    // ---- uploads ----

    private Object put(StandInServer.Call c) throws Exception {
        puts.incrementAndGet();
        String kind = c.pathParams.get("kind");
        Upload u = "log".equals(kind) ? logUploads.get(c.pathParams.get("id")) : attachments.get(c.pathParams.get("id"));
        long exp = longArg(c.query.get("exp"));
        if (u == null || !sign(kind, u.id, exp).equals(c.query.get("sig"))) {
            throw new StandInServer.ApiError(403, 403, "signature mismatch");
        }
        if (exp < System.currentTimeMillis() / 1000L) throw new StandInServer.ApiError(403, 403, "upload URL expired");
        if (failPuts.getAndUpdate(n -> Math.max(0, n - 1)) > 0) throw new StandInServer.ApiError(500, 500, "storage unavailable");
        String type = c.header("Content-Type");
        if (type == null || !type.startsWith(u.contentType)) throw new StandInServer.ApiError(400, 400, "content type mismatch");
        if (c.raw.length != u.sizeBytes) throw new StandInServer.ApiError(400, 400, "size mismatch");
        if (u.sha256 != null && !u.sha256.equalsIgnoreCase(sha256(c.raw))) {
            throw new StandInServer.ApiError(400, 400, "sha256 mismatch");
        }
        u.received = c.raw;
        u.status = "uploaded";
        return (RawReply) ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        };
    }

    private Object download(StandInServer.Call c) {
        Upload u = attachments.get(c.pathParams.get("id"));
        if (u == null || u.received == null) throw new StandInServer.ApiError(404, 404, "not found");
        return (RawReply) ex -> {
            ex.getResponseHeaders().set("Content-Type", u.contentType);
            ex.sendResponseHeaders(200, u.received.length);
            try (var os = ex.getResponseBody()) {
                os.write(u.received);
            }
        };
    }

    private Object createLog(StandInServer.Call c) {
        owner(c);
        Map<String, Object> body = body(c);
        Number size = (Number) body.get("sizeBytes");
        String sha = str(body, "sha256");
        if (!"application/zip".equals(str(body, "contentType"))) throw new StandInServer.ApiError(200, 1001, "只接受 zip");
        if (size == null || size.longValue() <= 0 || size.longValue() > MAX_LOG) throw new StandInServer.ApiError(200, 1001, "日志文件大小无效");
        if (sha == null || !sha.matches("[0-9a-fA-F]{64}")) throw new StandInServer.ApiError(200, 1001, "sha256 无效");
        Upload u = new Upload("log" + ids.incrementAndGet(), str(body, "fileName"), "application/zip", size.longValue(), sha);
        logUploads.put(u.id, u);
        return Map.of("target", logTarget(c, u));
    }

    private Object completeLog(StandInServer.Call c) {
        Upload u = logUpload(c);
        if (u.received == null) throw new StandInServer.ApiError(200, 1001, "文件尚未上传");
        u.status = "ready";
        return Map.of("upload", logJson(u));
    }

    private Upload logUpload(StandInServer.Call c) {
        owner(c);
        Upload u = logUploads.get(c.pathParams.get("id"));
        if (u == null) throw new StandInServer.ApiError(404, 404, "上传不存在");
        return u;
    }

    private Map<String, Object> logTarget(StandInServer.Call c, Upload u) {
        Map<String, Object> t = target(c, "log", u);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("upload", logJson(u));
        out.put("uploadUrl", t.get("uploadUrl"));
        out.put("headers", t.get("headers"));
        out.put("expiresAt", t.get("expiresAt"));
        return out;
    }

    private Map<String, Object> logJson(Upload u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("status", u.status);
        m.put("fileName", u.fileName);
        m.put("contentType", u.contentType);
        m.put("sizeBytes", u.sizeBytes);
        m.put("sha256", u.sha256);
        return m;
    }

    /** A signed PUT target on the host the request came to. */
    private Map<String, Object> target(StandInServer.Call c, String kind, Upload u) {
        long exp = expiry();
        String host = c.header("Host");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("attachmentId", u.id);
        out.put("uploadUrl", "https://" + host + "/upload/" + kind + "/" + u.id + "?exp=" + exp + "&sig=" + sign(kind, u.id, exp));
        out.put("expiresAt", exp);
        out.put("headers", Map.of("Content-Type", u.contentType));
        return out;
    }

    /** The attached files, each with its URL on the host the request came to. */
    private List<Map<String, Object>> attach(StandInServer.Call c, Ticket t, String batchId, Object ids) {
        if (batchId == null || !t.id.equals(batchTicket.get(batchId)) || !(ids instanceof List)) {
            throw new StandInServer.ApiError(200, 1001, "上传批次无效");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            Upload u = attachments.get(String.valueOf(id));
            if (u == null || !batchId.equals(attachmentBatch.get(u.id))) throw new StandInServer.ApiError(200, 1001, "附件不存在");
            if (u.received == null) throw new StandInServer.ApiError(200, 1001, "附件尚未上传");
            u.status = "attached";
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", u.id);
            a.put("fileName", u.fileName);
            a.put("contentType", u.contentType);
            a.put("sizeBytes", u.sizeBytes);
            a.put("url", "https://" + c.header("Host") + "/upload/ticket/" + u.id);
            a.put("urlExpiresAt", expiry());
            out.add(a);
        }
        return out;
    }

    // ---- helpers ----

    private String owner(StandInServer.Call c) {
        String auth = c.header("Authorization");
        String token = auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        String id = token == null ? null : AuthRoutes.get().tokens.get(token);
        if (id == null) throw new StandInServer.ApiError(401, 401, "请先登录");
        return id;
    }

    private Ticket ticket(StandInServer.Call c) {
        String user = owner(c);
        Ticket t = tickets.get(c.pathParams.get("id"));
        if (t == null || !t.userId.equals(user)) throw new StandInServer.ApiError(404, 404, "工单不存在");
        return t;
    }

    private static void checkOpen(Ticket t) {
        if ("closed".equals(t.status)) throw new StandInServer.ApiError(200, 1001, "工单已关闭");
    }

    private Map<String, Object> message(Ticket t, String role, String authorId, String content, List<Map<String, Object>> files) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "m" + ids.incrementAndGet());
        m.put("authorRole", role);
        m.put("authorId", Long.parseLong(authorId));
        m.put("content", content);
        m.put("createdAt", System.currentTimeMillis() / 1000L);
        m.put("attachments", new ArrayList<>(files));
        if (!"user".equals(role)) m.put("replyPersonNickname", "客服");
        return m;
    }

    private Map<String, Object> json(Ticket t) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (t) {
            boolean closed = "closed".equals(t.status);
            m.put("id", t.id);
            m.put("userId", t.userId);
            m.put("type", t.type);
            m.put("title", t.title);
            m.put("status", t.status);
            m.put("createdAt", t.createdAt);
            m.put("updatedAt", t.updatedAt);
            m.put("closedAt", t.closedAt);
            m.put("canReply", !closed);
            m.put("canClose", !closed);
            int pending = 0;
            for (Map.Entry<String, String> e : attachmentBatch.entrySet()) {
                Upload u = attachments.get(e.getKey());
                if (t.id.equals(batchTicket.get(e.getValue())) && u != null && !"attached".equals(u.status)) pending++;
            }
            m.put("pendingAttachments", pending);
            m.put("description", t.description);
            m.put("images", new ArrayList<>(t.images));
            m.put("userReplyLocked", closed);
        }
        return m;
    }

    private String sign(String kind, String id, long exp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal((kind + "/" + id + "/" + exp).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static long expiry() {
        return System.currentTimeMillis() / 1000L + 900;
    }

    @SuppressWarnings("unchecked")
    List<Object> list(String name) {
        Object v = server.data.get(name);
        return v instanceof List ? (List<Object>) v : List.of();
    }

    static List<Object> slice(List<Object> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> page(int page, int size, int total) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("page", page);
        p.put("pageSize", size);
        p.put("total", total);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(StandInServer.Call c) {
        if (!(c.body instanceof Map)) throw new StandInServer.ApiError(400, 1001, "参数错误");
        return (Map<String, Object>) c.body;
    }

    private static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static int intArg(String v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longArg(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
