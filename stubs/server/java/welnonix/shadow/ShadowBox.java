// Stand-in for the Go VPN core itself, the native side of welnonix.mobile.Box (gomobile binding):
// a Robolectric shadow that runs the box in plain Java. It keeps the state the app reads and
// changes: started or stopped, the mode (and protect mode), the outbound node and node list, the
// bypass and block lists (the block list saved as <dataPath>/blocklist.json), and byte counters of
// the traffic it carries. Starting opens the TUN through the app's PlatformInterface.openTun and
// watches the default interface the app reports. Probes and URL tests connect through the current
// node (server host and port), as a proxy core sends all traffic through its outbound, with the
// timeout given. Log lines go to the kernel log callback and, when enabled, to
// <dataPath>/welnonix-box.log. It carries no packets: nothing reads the TUN. In place of the TUN's
// own stack (which takes the device's connections out of the packets), a started box takes them
// on a loopback port as an HTTP proxy would (CONNECT host:port; inboundPort() tells the port) and
// carries each through the current node (the node's CONNECT with the credential); the bytes it
// sends to and reads from the node are the traffic getTraffic reports.
package welnonix.shadow;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import welnonix.libbox.InterfaceUpdateListener;
import welnonix.libbox.PlatformInterface;
import welnonix.mobile.Box;
import welnonix.mobile.Config;
import welnonix.mobile.KernelLogCallback;
import welnonix.mobile.OutboundNode;
import welnonix.mobile.Profile;
import welnonix.mobile.Traffic;

@Implements(Box.class)
public class ShadowBox {
    private static final List<String> LEVELS = Arrays.asList("trace", "debug", "info", "warn", "error", "fatal", "panic");
    private static final Set<String> MODES = Set.of("smart", "global", "app");
    private static final Pattern DURATION = Pattern.compile("(\\d+)(ms|s|m|h)");
    private static final int MTU = 9000;
    private static final long URL_TEST_TIMEOUT_MS = 5000;

    private final Object lock = new Object();
    private PlatformInterface platform;
    private File dataDir;
    private String logLevel = "info";
    private boolean logEnabled;
    private long logMaxSize;
    private long logMaxBackups;

    private boolean running;
    private boolean protect;
    private String mode = "";
    private JSONObject outbound;
    private String nodeList = "";
    private int tunFd = -1;
    private final Set<String> bypass = new LinkedHashSet<>();
    private final Set<String> blockedIps = new LinkedHashSet<>();
    private final Set<String> blockedDomains = new LinkedHashSet<>();
    private volatile KernelLogCallback logCallback;
    private final AtomicLong uploaded = new AtomicLong();
    private final AtomicLong downloaded = new AtomicLong();
    private long reportedUp;
    private long reportedDown;
    private volatile boolean noDefaultInterface;
    /** The loopback port the started box takes the device's connections on (0: none). */
    private static volatile int inboundPort;
    private ServerSocket inbound;
    private final Set<Socket> carried = ConcurrentHashMap.newKeySet();

    /** Told by the app which network is the default one; "" and -1 mean there is none. */
    private final InterfaceUpdateListener interfaceMonitor = (name, index, expensive, constrained) -> {
        noDefaultInterface = name == null || name.isEmpty() || index < 0;
        log("info", noDefaultInterface ? "default interface lost" : "default interface " + name + " index " + index);
    };

    @Implementation protected static int __New() { return ShadowMobile.newRefnum(); }

    /** What Mobile.newMobileBox hands the new box: the options and the app's platform. */
    void init(Config config, PlatformInterface platform) throws Exception {
        if (config.getDataPath().isEmpty()) throw new Exception("data path is empty");
        this.platform = platform;
        dataDir = new File(config.getDataPath());
        dataDir.mkdirs();
        if (!config.getLogLevel().isEmpty()) logLevel = config.getLogLevel().toLowerCase(Locale.ROOT);
        logEnabled = config.getLogEnabled();
        logMaxSize = config.getLogMaxSize();
        logMaxBackups = config.getLogMaxBackups();
        // A missing (or removed corrupt) block list is written again as an empty skeleton.
        if (!new File(dataDir, "blocklist.json").exists()) saveBlocklist();
    }

    @Implementation
    protected String buildOptions(Profile p) throws Exception {
        if (p == null) throw new Exception("profile is nil");
        String profileMode = checkMode(p.getMode());
        JSONObject options = new JSONObject();
        options.put("log", new JSONObject().put("level", logLevel));
        options.put("mode", profileMode);
        options.put("inbound", new JSONObject()
                .put("type", p.getInbound())
                .put("stack", p.getStack())
                .put("fake_ip", p.getFakeIP())
                .put("interface_name", p.getTunInterfaceName())
                .put("include_package", new JSONArray(split(p.getAppList()))));
        options.put("outbound", outbound(p.getProxyType(), p.getServerHost(), p.getServerDomain(), p.getServerPort(),
                p.getTLSServerName(), p.getSecurity(), p.getPassword(), p.getRealityServerName(),
                p.getRealityPublicKey(), p.getRealityShortID()));
        options.put("route", new JSONObject()
                .put("geosite_cn", p.getGeositeCN())
                .put("geosite_not_cn", p.getGeositeNotCN())
                .put("geoip_cn", p.getGeoipCN())
                .put("bypass", new JSONArray(split(p.getByPass())))
                .put("node_list", p.getNodeList()));
        return options.toString();
    }

    /** Starts the box with the options, or loads them into the running box. */
    @Implementation
    protected void startOrReload(String json) throws Exception {
        JSONObject options = new JSONObject(json);
        String newMode = checkMode(options.getString("mode"));
        JSONObject newOutbound = options.getJSONObject("outbound");
        checkServer(newOutbound.optString("server"), newOutbound.optLong("server_port"));
        JSONObject route = options.optJSONObject("route");
        JSONObject inbound = options.optJSONObject("inbound");
        List<String> packages = new ArrayList<>();
        JSONArray include = inbound == null ? null : inbound.optJSONArray("include_package");
        for (int i = 0; include != null && i < include.length(); i++) packages.add(include.getString(i));
        synchronized (lock) {
            boolean reload = running;
            if (!running) {
                platform.startDefaultInterfaceMonitor(interfaceMonitor);
                try {
                    tunFd = platform.openTun(new CoreTunOptions(MTU, newMode.equals("app") ? packages : List.of()));
                } catch (Exception e) {
                    platform.closeDefaultInterfaceMonitor(interfaceMonitor);
                    log("error", "open tun: " + e.getMessage());
                    throw e;
                }
                running = true;
                openInbound();
            }
            mode = newMode;
            protect = false;
            outbound = newOutbound;
            nodeList = route == null ? "" : route.optString("node_list");
            bypass.clear();
            JSONArray list = route == null ? null : route.optJSONArray("bypass");
            for (int i = 0; list != null && i < list.length(); i++) bypass.add(list.getString(i));
            log("info", (reload ? "reloaded" : "started, tun fd " + tunFd) + ", mode " + mode + ", outbound "
                    + outbound.optString("server") + ":" + outbound.optLong("server_port"));
        }
    }

    @Implementation
    protected void stop() throws Exception {
        synchronized (lock) {
            if (!running) return;
            running = false;
            protect = false;
            tunFd = -1;
            closeInbound();
        }
        platform.closeDefaultInterfaceMonitor(interfaceMonitor);
        log("info", "stopped");
    }

    /** The mode, or "protect" while protect mode holds. */
    @Implementation
    protected String currentMode() {
        synchronized (lock) {
            return protect ? "protect" : mode;
        }
    }

    @Implementation
    protected void switchProtect() throws Exception {
        synchronized (lock) {
            checkRunning();
            protect = true;
        }
        log("info", "switched to protect mode");
    }

    @Implementation
    protected void switchMode(String newMode) throws Exception {
        synchronized (lock) {
            checkRunning();
            mode = checkMode(newMode);
            protect = false;
        }
        log("info", "switched to mode " + newMode);
    }

    /** Points the outbound at the node; the second argument is the node list ("domain|host|port"). */
    @Implementation
    protected void switchNode(OutboundNode node, String newNodeList) throws Exception {
        JSONObject newOutbound = outbound(node.getProxyType(), node.getServerHost(), node.getServerDomain(),
                node.getServerPort(), node.getTLSServerName(), node.getSecurity(), node.getPassword(),
                node.getRealityServerName(), node.getRealityPublicKey(), node.getRealityShortID());
        synchronized (lock) {
            checkRunning();
            if (!node.getMode().isEmpty()) mode = checkMode(node.getMode());
            outbound = newOutbound;
            nodeList = newNodeList;
            protect = false;
        }
        log("info", "switched outbound to " + node.getServerHost() + ":" + node.getServerPort());
    }

    @Implementation
    protected void setKernelLogCallback(KernelLogCallback callback) {
        logCallback = callback;
    }

    /** Bytes carried since the previous call, upload first. */
    @Implementation
    protected Traffic getTraffic() {
        Traffic traffic = new Traffic();
        synchronized (lock) {
            long up = uploaded.get();
            long down = downloaded.get();
            traffic.setUpload(up - reportedUp);
            traffic.setDownload(down - reportedDown);
            reportedUp = up;
            reportedDown = down;
        }
        return traffic;
    }

    /** Returns when the URL is reachable through the box within the timeout ("20s" style). */
    @Implementation
    protected void probe(String url, String timeout) throws Exception {
        long millis = 0;
        Matcher m = DURATION.matcher(timeout);
        int end = 0;
        while (m.find() && m.start() == end) {
            long n = Long.parseLong(m.group(1));
            String unit = m.group(2);
            millis += unit.equals("ms") ? n : unit.equals("s") ? n * 1000 : unit.equals("m") ? n * 60_000 : n * 3_600_000;
            end = m.end();
        }
        if (end == 0 || end != timeout.length()) throw new Exception("invalid duration \"" + timeout + "\"");
        dial(url, millis);
    }

    /** Milliseconds the URL takes to answer through the box. */
    @Implementation
    protected long urlTest(String url) throws Exception {
        return dial(url, URL_TEST_TIMEOUT_MS);
    }

    /** Replaces the bypass list (one host or CIDR a line). */
    @Implementation
    protected void updateBypass(String hosts) throws Exception {
        synchronized (lock) {
            bypass.clear();
            bypass.addAll(split(hosts));
        }
        log("info", "bypass list: " + bypass.size() + " entries");
    }

    @Implementation
    protected void addBypass(String hosts) throws Exception {
        synchronized (lock) {
            bypass.addAll(split(hosts));
        }
        log("info", "bypass list: " + bypass.size() + " entries");
    }

    @Implementation
    protected void removeBypass(String hosts) throws Exception {
        synchronized (lock) {
            bypass.removeAll(split(hosts));
        }
        log("info", "bypass list: " + bypass.size() + " entries");
    }

    /** Replaces the block list: blocked IPs and domains, each comma-separated. */
    @Implementation
    protected void updateBlocklist(String ips, String domains) throws Exception {
        synchronized (lock) {
            blockedIps.clear();
            blockedDomains.clear();
            blockedIps.addAll(split(ips));
            blockedDomains.addAll(split(domains));
            saveBlocklist();
        }
    }

    @Implementation
    protected void addBlocklist(String ips, String domains) throws Exception {
        synchronized (lock) {
            blockedIps.addAll(split(ips));
            blockedDomains.addAll(split(domains));
            saveBlocklist();
        }
    }

    @Implementation
    protected void removeBlocklist(String ips, String domains) throws Exception {
        synchronized (lock) {
            blockedIps.removeAll(split(ips));
            blockedDomains.removeAll(split(domains));
            saveBlocklist();
        }
    }

    /**
     * Connects to the current node for the URL and sends it a proxy request for the URL; returns the
     * milliseconds until the node took the connection. The node's answer, if any comes within the
     * time left, is read and counted.
     */
    private long dial(String url, long timeoutMillis) throws Exception {
        URI uri = new URI(url);
        if (uri.getHost() == null) throw new Exception("invalid url " + url);
        String server;
        int port;
        synchronized (lock) {
            checkRunning();
            if (noDefaultInterface) throw new Exception("no available network interface");
            server = outbound.optString("server");
            port = (int) outbound.optLong("server_port");
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server, port), (int) Math.max(1, timeoutMillis));
            long elapsed = (System.nanoTime() - start) / 1_000_000;
            byte[] request = ("HEAD " + url + " HTTP/1.1\r\nHost: " + uri.getHost() + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII);
            OutputStream out = socket.getOutputStream();
            out.write(request);
            out.flush();
            uploaded.addAndGet(request.length);
            socket.setSoTimeout((int) Math.max(1, Math.min(1000, timeoutMillis - elapsed)));
            try {
                InputStream in = socket.getInputStream();
                int n = in.read(new byte[4096]);
                if (n > 0) downloaded.addAndGet(n);
            } catch (IOException noAnswer) {
                // The node took the connection; an answer is not needed to count it reachable.
            }
            log("debug", "probe " + url + " via " + server + ":" + port + " ok in " + elapsed + "ms");
            return elapsed;
        } catch (IOException e) {
            log("warn", "probe " + url + " via " + server + ":" + port + ": " + e.getMessage());
            throw new Exception("dial " + server + ":" + port + ": " + e.getMessage(), e);
        }
    }

    /** The port a started box takes the device's connections on; 0 while no box runs. */
    public static int inboundPort() {
        return inboundPort;
    }

    private void openInbound() throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        inbound = server;
        inboundPort = server.getLocalPort();
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket app = server.accept();
                    Thread carry = new Thread(() -> carry(app), "box-carry");
                    carry.setDaemon(true);
                    carry.start();
                } catch (IOException closed) {
                    // The box stopped.
                }
            }
        }, "box-inbound");
        accept.setDaemon(true);
        accept.start();
    }

    private void closeInbound() {
        if (inbound == null) return;
        if (inboundPort == inbound.getLocalPort()) inboundPort = 0;
        try {
            inbound.close();
        } catch (IOException ignored) {
        }
        inbound = null;
        for (Socket socket : carried) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        carried.clear();
    }

    /**
     * One connection of the device: "CONNECT host:port" taken on the inbound port, carried through
     * the current node, which is asked for the same target with the node's credential.
     */
    private void carry(Socket app) {
        String server;
        int port;
        String password;
        Socket node = new Socket();
        carried.add(app);
        carried.add(node);
        try (Socket a = app; Socket n = node) {
            String head = readHead(a.getInputStream());
            OutputStream toApp = a.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                toApp.write("HTTP/1.1 405 Method Not Allowed\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String target = head.substring(8, head.indexOf(' ', 8));
            synchronized (lock) {
                checkRunning();
                server = outbound.optString("server");
                port = (int) outbound.optLong("server_port");
                password = outbound.optString("password");
            }
            node.connect(new InetSocketAddress(server, port), 10_000);
            byte[] request = ("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\nProxy-Authorization: " + password
                    + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            node.getOutputStream().write(request);
            uploaded.addAndGet(request.length);
            String answer = readHead(node.getInputStream());
            downloaded.addAndGet(answer.length() + 4);
            toApp.write((answer + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (!answer.startsWith("HTTP/1.1 200")) return;
            log("debug", "carrying " + target + " via " + server + ":" + port);
            Thread up = new Thread(() -> pipe(a, node, uploaded), "box-up");
            up.setDaemon(true);
            up.start();
            pipe(node, a, downloaded);
        } catch (Exception e) {
            log("debug", "carry: " + e.getMessage());
        } finally {
            carried.remove(app);
            carried.remove(node);
        }
    }

    /** Copies from one socket to the other until either ends, counting the bytes. */
    private static void pipe(Socket from, Socket to, AtomicLong counter) {
        byte[] buffer = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                counter.addAndGet(n);
            }
            to.shutdownOutput();
        } catch (IOException ended) {
            // Either side closed.
        }
    }

    /** The request or status line and headers, up to the blank line (which is not returned). */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                return head.substring(0, head.length() - 4);
            }
            if (head.length() > 8192) break;
        }
        throw new IOException("no request head");
    }

    private void checkRunning() throws Exception {
        if (!running) throw new Exception("box not started");
    }

    private static String checkMode(String value) throws Exception {
        if (!MODES.contains(value)) throw new Exception("unknown mode \"" + value + "\"");
        return value;
    }

    private static void checkServer(String host, long port) throws Exception {
        if (host.isEmpty() || port <= 0 || port > 65535) throw new Exception("invalid outbound server " + host + ":" + port);
    }

    private static JSONObject outbound(String type, String host, String domain, long port, String tlsServerName,
            String security, String password, String realityServerName, String realityPublicKey,
            String realityShortId) throws Exception {
        checkServer(host, port);
        JSONObject out = new JSONObject()
                .put("type", type)
                .put("server", host)
                .put("server_port", port)
                .put("domain", domain)
                .put("tls_server_name", tlsServerName)
                .put("security", security)
                .put("password", password);
        if (security.equals("reality")) {
            out.put("reality", new JSONObject()
                    .put("server_name", realityServerName)
                    .put("public_key", realityPublicKey)
                    .put("short_id", realityShortId));
        }
        return out;
    }

    /** The entries of a comma- or newline-separated list, trimmed, blanks left out. */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split("[,\n]")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    private void saveBlocklist() throws Exception {
        JSONObject json = new JSONObject()
                .put("ips", new JSONArray(new ArrayList<>(blockedIps)))
                .put("domains", new JSONArray(new ArrayList<>(blockedDomains)));
        try (Writer w = new FileWriter(new File(dataDir, "blocklist.json"), StandardCharsets.UTF_8)) {
            w.write(json.toString());
        }
    }

    /** Sends a line at or above the configured level to the callback and, if enabled, the log file. */
    private void log(String level, String message) {
        if (LEVELS.indexOf(level) < Math.max(0, LEVELS.indexOf(logLevel))) return;
        KernelLogCallback callback = logCallback;
        if (callback != null) callback.onKernelLog(level, message);
        if (!logEnabled || dataDir == null) return;
        synchronized (this) {
            File file = new File(dataDir, "welnonix-box.log");
            // Sizes are in MiB; the oldest backup drops out when the file is rotated.
            if (logMaxSize > 0 && file.length() > logMaxSize * 1024 * 1024) {
                for (long i = logMaxBackups; i >= 1; i--) {
                    File from = i == 1 ? file : new File(dataDir, "welnonix-box.log." + (i - 1));
                    File to = new File(dataDir, "welnonix-box.log." + i);
                    to.delete();
                    from.renameTo(to);
                }
                file.delete();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            try (Writer w = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                w.write(time + " " + level.toUpperCase(Locale.ROOT) + " " + message + "\n");
            } catch (IOException e) {
                // The log file is best effort; the callback already has the line.
            }
        }
    }
}
