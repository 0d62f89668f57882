// Stand-in for the backend's app update service: the version list (GET /api/v1/app/version) and
// the APK file it points at, served with Range/If-Range so downloads can resume. The APK is a small
// generated file; its SHA-256 and size are what the version list announces.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** Version list and APK download; tests set the announced build and can cut one download short. */
public final class UpdateRoutes {
    public static final String APK_PATH = "/downloads/app-release.apk";
    /** The generated APK (256 KiB, fixed seed) and its SHA-256 in lower-case hex. */
    public static final byte[] APK;
    public static final String APK_SHA256;

    /** The android entry announced: its build code, version name and whether it is forced. */
    public static volatile int buildCode = 200;
    public static volatile String versionName = "2.0.0";
    public static volatile boolean forceUpdate = false;
    /** When >= 0, the next APK download sends only this many body bytes and drops the connection. */
    public static volatile long cutAfter = -1;
    /** The Range header of each APK request ("" when none), in order. */
    public static final List<String> rangeRequests = new CopyOnWriteArrayList<>();

    static {
        APK = new byte[256 * 1024];
        new Random(14).nextBytes(APK);
        APK[0] = 'P';
        APK[1] = 'K';
        APK[2] = 3;
        APK[3] = 4;
        try {
            APK_SHA256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(APK));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private UpdateRoutes() {
    }

    static void install(StandInServer server) {
        server.route("GET", "/api/v1/app/version", c -> {
            List<Object> versions = new ArrayList<>();
            Map<String, Object> ios = new LinkedHashMap<>();
            ios.put("platform", "ios");
            ios.put("version", "9.9.9");
            ios.put("buildCode", 999);
            ios.put("downloadUrl", "https://apps.example/ios");
            versions.add(ios);
            Map<String, Object> android = new LinkedHashMap<>();
            android.put("platform", "android");
            android.put("version", versionName);
            android.put("buildCode", buildCode);
            // Plain http on purpose: the client rewrites it to https.
            android.put("downloadUrl", "http://" + c.host + ":" + StandInServer.PORTS[0] + APK_PATH);
            android.put("fileSha256", APK_SHA256);
            android.put("fileSizeBytes", APK.length);
            android.put("releaseNotes", "1. 修复连接中断\n优化节点测速");
            android.put("forceUpdate", forceUpdate);
            android.put("publishedAt", 1_790_000_000_000L);
            versions.add(android);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("versions", versions);
            return data;
        });
        server.route("GET", APK_PATH, c -> (RawReply) ex -> sendApk(ex, c));
    }

    private static void sendApk(com.sun.net.httpserver.HttpExchange ex, StandInServer.Call c) throws IOException {
        String etag = "\"" + APK_SHA256.substring(0, 16) + "\"";
        String range = c.header("Range");
        String ifRange = c.header("If-Range");
        rangeRequests.add(range == null ? "" : range);
        long start = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")
                && (ifRange == null || ifRange.equals(etag))) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= APK.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + APK.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
        }
        int from = (int) start;
        int length = APK.length - from;
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("ETag", etag);
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK.length - 1) + "/" + APK.length);
        }
        long cut = cutAfter;
        cutAfter = -1;
        ex.sendResponseHeaders(from > 0 ? 206 : 200, length);
        OutputStream os = ex.getResponseBody();
        if (cut >= 0 && cut < length) {
            os.write(APK, from, (int) cut);
            os.flush();
            // Dropping the connection mid-body: the client sees the stream end early.
            // Failing the exchange after the headers makes the server drop the connection.
            throw new IOException("stand-in: connection dropped after " + cut + " bytes");
        }
        os.write(APK, from, length);
        os.close();
    }
}
