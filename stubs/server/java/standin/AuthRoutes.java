// Stand-in for the backend's account endpoints (/api/v1/auth/..., /api/v1/users/me): accounts,
// tokens, verification codes and the slide captcha, all kept in memory. Codes are sent nowhere:
// tests read them with code(email, purpose), the start command from the outbox (mail).
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Errors (the codes the app's screens tell apart): 1001 bad request, 1003 wrong code, 1004 code
 * missing or expired, 1005 wrong identifier or password, 1006 password format, 1007 username
 * format or taken, 1008 registration closed, 1009 e-mail format, 1010 new password equals the
 * old one, 1011 invite code, 1012 e-mail taken (register) or unknown (reset), 1014 captcha
 * refused, 401 without a valid token.
 */
public final class AuthRoutes {
    public static final int IMAGE_W = 300;
    public static final int IMAGE_H = 150;
    public static final int TILE = 50;
    /** How far (px) the slid tile may land from the gap. */
    public static final int TOLERANCE = 6;
    public static final int CODE_TTL_SECONDS = 300;
    public static final int RESEND_SECONDS = 60;
    /** The colour of the gap in the master image; nothing else in the image has it. */
    public static final int GAP_RGB = 0x202020;

    public static final class Account {
        public final String id;
        /** Changed by SecurityRoutes' change of e-mail (the accounts map is keyed anew). */
        public volatile String email;
        public final String username;
        public volatile String password;
        public final String inviteCode;
        public final long createdAt;

        Account(String id, String email, String username, String password, String inviteCode) {
            this.id = id;
            this.email = email;
            this.username = username;
            this.password = password;
            this.inviteCode = inviteCode;
            this.createdAt = System.currentTimeMillis() / 1000L;
        }
    }

    private static final class Captcha {
        final int gapX;
        final int tileY;
        final long expiresAt;

        Captcha(int gapX, int tileY, long expiresAt) {
            this.gapX = gapX;
            this.tileY = tileY;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String value;
        final long sentAt;

        Code(String value, long sentAt) {
            this.value = value;
            this.sentAt = sentAt;
        }
    }

    private static AuthRoutes instance;

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    /** Accounts by lower-case e-mail. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Account ids by token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** When each logged-in token was issued (ms). */
    private final Map<String, Long> issuedAt = new ConcurrentHashMap<>();
    /**
     * A token older than this is renewed on its next signed-in request: the reply carries a fresh
     * one in X-Renewed-Token (the old one stays good, for requests already on their way).
     */
    public volatile long renewAfterSeconds = 24 * 3600;
    private final Map<String, Captcha> captchas = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** Every code sent, oldest first, as {address, purpose, code}: the mail the stand-in would have sent. */
    public final java.util.List<String[]> mail = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AuthRoutes(StandInServer server) {
        this.server = server;
    }

    /** The instance the server installed (null before the server started). */
    public static AuthRoutes get() {
        StandInServer.get();
        return instance;
    }

    @SuppressWarnings("unchecked")
    static void install(StandInServer server) {
        AuthRoutes auth = new AuthRoutes(server);
        instance = auth;
        server.route("GET", "/api/v1/auth/captcha", c -> auth.captcha());
        server.route("POST", "/api/v1/auth/verification-codes", auth::sendCode);
        server.route("POST", "/api/v1/auth/register", auth::register);
        server.route("POST", "/api/v1/auth/login", auth::login);
        server.route("POST", "/api/v1/auth/password/reset", auth::reset);
        server.route("GET", "/api/v1/users/me", auth::me);
        // the accounts the data file gives (a user of the start command logs in with one)
        Object seeded = server.data.get("accounts");
        if (seeded instanceof java.util.List) {
            for (Object item : (java.util.List<?>) seeded) {
                Map<String, Object> a = (Map<String, Object>) item;
                String email = (String) a.get("email");
                auth.accounts.put(email.toLowerCase(), new Account(String.valueOf(auth.ids.incrementAndGet()), email,
                        (String) a.get("username"), (String) a.get("password"), auth.inviteCode()));
            }
        }
    }

    /** The last code sent to this e-mail for this purpose, or null. */
    public String code(String email, String purpose) {
        Code code = codes.get(key(email, purpose));
        return code == null ? null : code.value;
    }

    /** The x (image pixels) of an unused captcha's gap, as tests read it; -1 when it is gone. */
    public int gapX(String captchaId) {
        Captcha captcha = captchaId == null ? null : captchas.get(captchaId);
        return captcha == null ? -1 : captcha.gapX;
    }

    /** Forgets accounts, tokens, codes and captchas. */
    public void reset() {
        accounts.clear();
        tokens.clear();
        issuedAt.clear();
        captchas.clear();
        codes.clear();
    }

    // ---- switches of the app's initialization data (stand-in data file) ----

    @SuppressWarnings("unchecked")
    private boolean flag(String section, String name) {
        Object init = server.data.get("initialization");
        Object sec = init instanceof Map ? ((Map<String, Object>) init).get(section) : null;
        Object value = sec instanceof Map ? ((Map<String, Object>) sec).get(name) : null;
        return Boolean.TRUE.equals(value);
    }

    // ---- captcha ----

    private Object captcha() throws IOException {
        int gapX = 80 + random.nextInt(IMAGE_W - TILE - 90);
        int tileY = 10 + random.nextInt(IMAGE_H - TILE - 20);
        BufferedImage master = new BufferedImage(IMAGE_W, IMAGE_H, BufferedImage.TYPE_INT_RGB);
        int hue = random.nextInt(360);
        for (int x = 0; x < IMAGE_W; x++) {
            for (int y = 0; y < IMAGE_H; y++) {
                // a light gradient: every pixel stays far brighter than the gap
                float h = ((hue + x / 3 + y / 5) % 360) / 360f;
                master.setRGB(x, y, Color.HSBtoRGB(h, 0.35f, 0.9f));
            }
        }
        BufferedImage tile = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < TILE; x++) {
            for (int y = 0; y < TILE; y++) {
                tile.setRGB(x, y, master.getRGB(gapX + x, tileY + y));
                master.setRGB(gapX + x, tileY + y, GAP_RGB);
            }
        }
        String id = UUID.randomUUID().toString();
        int expiresIn = 120;
        captchas.put(id, new Captcha(gapX, tileY, System.currentTimeMillis() + expiresIn * 1000L));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("captchaId", id);
        out.put("expiresIn", expiresIn);
        out.put("masterImage", png(master));
        out.put("tileImage", png(tile));
        out.put("tileX", 0);
        out.put("tileY", tileY);
        return out;
    }

    private static String png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** A captcha is good for one check; the answer is "x,y" of the slid tile in image pixels. */
    void checkCaptcha(Map<String, Object> body) {
        String id = str(body, "captchaId");
        String answer = str(body, "captchaAnswer");
        Captcha captcha = id == null ? null : captchas.remove(id);
        if (captcha == null || answer == null || captcha.expiresAt < System.currentTimeMillis()) {
            throw new StandInServer.ApiError(200, 1014, "验证失败，请重试");
        }
        String[] parts = answer.split(",");
        try {
            int x = (int) Double.parseDouble(parts[0].trim());
            int y = parts.length > 1 ? (int) Double.parseDouble(parts[1].trim()) : -1;
            if (Math.abs(x - captcha.gapX) <= TOLERANCE && y == captcha.tileY) {
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new StandInServer.ApiError(200, 1014, "验证失败，请重试");
    }

    // ---- verification codes ----

    private Object sendCode(StandInServer.Call call) {
        Map<String, Object> body = body(call);
        String email = str(body, "email");
        String purpose = str(body, "purpose");
        if (email == null || purpose == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        checkEmail(email);
        // The register sheet asks for the puzzle only while the registration switch has it on; the
        // forgot-password sheet always does; the signed-in flows may send one.
        boolean captcha = "register".equals(purpose) ? flag("registration", "sliderCaptchaEnabled")
                : "reset_password".equals(purpose) || body.get("captchaId") != null;
        if (captcha) {
            checkCaptcha(body);
        }
        Account account = accounts.get(email.toLowerCase());
        if ("register".equals(purpose) && account != null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱已注册");
        }
        if ("reset_password".equals(purpose) && account == null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱未注册");
        }
        SecurityRoutes.get().checkSend(call, email, purpose, account);
        long now = System.currentTimeMillis();
        Code last = codes.get(key(email, purpose));
        Map<String, Object> out = new LinkedHashMap<>();
        if (last != null && now - last.sentAt < RESEND_SECONDS * 1000L) {
            out.put("sent", false);
            out.put("retryAfter", (int) (RESEND_SECONDS - (now - last.sentAt) / 1000L));
            return out;
        }
        Code code = new Code(String.format("%06d", random.nextInt(1_000_000)), now);
        codes.put(key(email, purpose), code);
        mail.add(new String[] {email, purpose, code.value});
        out.put("sent", true);
        out.put("retryAfter", RESEND_SECONDS);
        return out;
    }

    /** Checks and uses up the code; a wrong code leaves it for another try. */
    void checkCode(String email, String purpose, String given) {
        Code code = codes.get(key(email, purpose));
        if (code == null || System.currentTimeMillis() - code.sentAt > CODE_TTL_SECONDS * 1000L) {
            throw new StandInServer.ApiError(200, 1004, "验证码已过期，请重新获取");
        }
        if (given == null || !given.trim().equals(code.value)) {
            throw new StandInServer.ApiError(200, 1003, "验证码错误");
        }
        codes.remove(key(email, purpose));
    }

    // ---- accounts ----

    private Object register(StandInServer.Call call) {
        Map<String, Object> body = body(call);
        if (!flag("registration", "registrationEnabled")) {
            throw new StandInServer.ApiError(200, 1008, "暂未开放注册");
        }
        String email = str(body, "email");
        String username = str(body, "username");
        String password = str(body, "password");
        if (email == null || username == null || password == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        checkEmail(email);
        if (!username.matches("^[A-Za-z0-9_]{3,32}$")) {
            throw new StandInServer.ApiError(200, 1007, "用户名格式不正确");
        }
        checkPassword(password);
        if (accounts.containsKey(email.toLowerCase())) {
            throw new StandInServer.ApiError(200, 1012, "邮箱已注册");
        }
        for (Account other : accounts.values()) {
            if (other.username.equalsIgnoreCase(username)) {
                throw new StandInServer.ApiError(200, 1007, "用户名已被使用");
            }
        }
        String invite = str(body, "inviteCode");
        if (invite != null && !invite.isEmpty()) {
            boolean known = false;
            for (Account other : accounts.values()) {
                known |= other.inviteCode.equals(invite);
            }
            if (!known) {
                throw new StandInServer.ApiError(200, 1011, "邀请码无效");
            }
        } else if (flag("registration", "inviteRegistrationEnabled")) {
            throw new StandInServer.ApiError(200, 1011, "请输入邀请码");
        }
        if (flag("registration", "emailVerificationEnabled")) {
            checkCode(email, "register", str(body, "code"));
        } else if (flag("registration", "sliderCaptchaEnabled")) {
            checkCaptcha(body);
        }
        Account account = new Account(String.valueOf(ids.incrementAndGet()), email, username, password, inviteCode());
        accounts.put(email.toLowerCase(), account);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", profile(account));
        out.put("evictedDeviceId", 0);
        out.put("evictedDeviceClientId", null);
        return out;
    }

    private Object login(StandInServer.Call call) {
        Map<String, Object> body = body(call);
        String identifier = str(body, "identifier");
        String password = str(body, "password");
        if (identifier == null || password == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        if (flag("loginCaptcha", "sliderCaptchaEnabled")) {
            checkCaptcha(body);
        }
        Account account = find(identifier.trim());
        if (account == null || !account.password.equals(password)) {
            throw new StandInServer.ApiError(200, 1005, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.id);
        issuedAt.put(token, System.currentTimeMillis());
        MineRoutes.get().loggedIn(account, token, call);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("token", token);
        out.put("userId", account.id);
        out.put("email", account.email);
        out.put("username", account.username);
        out.put("emailVerified", true);
        out.put("evictedDeviceId", 0);
        out.put("evictedDeviceClientId", null);
        out.put("deviceCount", 1);
        out.put("maxDevices", 3);
        return out;
    }

    private Object reset(StandInServer.Call call) {
        Map<String, Object> body = body(call);
        String identifier = str(body, "identifier");
        String newPassword = str(body, "newPassword");
        if (identifier == null || newPassword == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        Account account = find(identifier.trim());
        if (account == null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱未注册");
        }
        checkPassword(newPassword);
        checkCode(account.email, "reset_password", str(body, "code"));
        if (account.password.equals(newPassword)) {
            throw new StandInServer.ApiError(200, 1010, "新密码不能与旧密码相同");
        }
        account.password = newPassword;
        // a reset ends every session of the account
        tokens.values().removeIf(id -> id.equals(account.id));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        return out;
    }

    private Object me(StandInServer.Call call) {
        Account account = byToken(call);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", profile(account));
        out.put("hasPendingReplyTicket", false);
        out.put("boundInviteCode", MineRoutes.get().boundCodes.get(account.id));
        return out;
    }

    /** The account of the request's bearer token; 401 without one. */
    public Account byToken(StandInServer.Call call) {
        String auth = call.header("Authorization");
        String token = auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        String id = token == null ? null : tokens.get(token);
        if (id != null) {
            for (Account account : accounts.values()) {
                if (!account.id.equals(id)) continue;
                Long issued = issuedAt.get(token);
                if (issued != null && System.currentTimeMillis() - issued >= renewAfterSeconds * 1000L) {
                    String renewed = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(renewed, id);
                    issuedAt.put(renewed, System.currentTimeMillis());
                    issuedAt.remove(token);
                    call.replyHeaders.put("X-Renewed-Token", renewed);
                }
                return account;
            }
        }
        throw new StandInServer.ApiError(401, 401, "请先登录");
    }

    private Account find(String identifier) {
        Account account = accounts.get(identifier.toLowerCase());
        if (account != null) return account;
        for (Account other : accounts.values()) {
            if (other.username.equalsIgnoreCase(identifier)) return other;
        }
        return null;
    }

    static Map<String, Object> profile(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("email", account.email);
        user.put("username", account.username);
        user.put("status", "active");
        user.put("emailVerified", true);
        user.put("createdAt", account.createdAt);
        user.put("registerIp", "127.0.0.1");
        user.put("registerCountryCode", "");
        user.put("registerRegion", "");
        user.put("inviteCode", account.inviteCode);
        return user;
    }

    private String inviteCode() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    static void checkEmail(String email) {
        if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) {
            throw new StandInServer.ApiError(200, 1009, "邮箱格式不正确");
        }
    }

    /** 8-16 characters with at least two of upper case, lower case and digits (as the app asks). */
    static void checkPassword(String password) {
        int kinds = (password.matches(".*[A-Z].*") ? 1 : 0) + (password.matches(".*[a-z].*") ? 1 : 0)
                + (password.matches(".*[0-9].*") ? 1 : 0);
        if (password.length() < 8 || password.length() > 16 || kinds < 2) {
            throw new StandInServer.ApiError(200, 1006, "密码需为8-16位，且包含大写字母、小写字母、数字中的至少两种");
        }
    }

    private static String key(String email, String purpose) {
        return email.toLowerCase() + "|" + purpose;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> body(StandInServer.Call call) {
        return call.body instanceof Map ? (Map<String, Object>) call.body : new LinkedHashMap<>();
    }

    static String str(Map<String, Object> body, String name) {
        Object value = body.get(name);
        return value == null ? null : String.valueOf(value);
    }
}
