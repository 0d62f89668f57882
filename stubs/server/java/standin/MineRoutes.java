// Stand-in for the backend's account-area endpoints under /api/v1/users/me: the billing policy
// (unpaid unless a test's own call sets one), the devices logged in to an account, and binding a
// friend's invite code. All in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Errors: 1011 invite code unknown, own or malformed, 1015 an invite code is already bound, 1021
 * device not found (already removed), 401 without a valid token.
 */
public final class MineRoutes {
    public static final class Device {
        public final long id;
        public final String accountId;
        public final String token;
        public final String deviceId;
        public final String model;
        public final long lastLoginAt;

        Device(long id, String accountId, String token, String deviceId, String model) {
            this.id = id;
            this.accountId = accountId;
            this.token = token;
            this.deviceId = deviceId;
            this.model = model;
            this.lastLoginAt = System.currentTimeMillis() / 1000L;
        }
    }

    private static MineRoutes instance;

    private final AtomicLong ids = new AtomicLong(500);
    /** Devices by id. */
    public final Map<Long, Device> devices = new ConcurrentHashMap<>();
    /** Billing policies set by tests, by account id. */
    private final Map<String, Map<String, Object>> policies = new ConcurrentHashMap<>();
    /** Bound friend invite codes, by account id. */
    public final Map<String, String> boundCodes = new ConcurrentHashMap<>();

    public static MineRoutes get() {
        StandInServer.get();
        return instance;
    }

    static void install(StandInServer server) {
        MineRoutes mine = new MineRoutes();
        instance = mine;
        server.route("GET", "/api/v1/users/me/billing-policy", mine::billingPolicy);
        server.route("GET", "/api/v1/users/me/devices", mine::devices);
        server.route("DELETE", "/api/v1/users/me/devices/{id}", mine::deleteDevice);
        server.route("POST", "/api/v1/users/me/invite-code", mine::bindInviteCode);
    }

    /** Forgets devices, policies and bound codes. */
    public void reset() {
        devices.clear();
        policies.clear();
        boundCodes.clear();
    }

    /** A test's own call: the account (by e-mail) gets a paid subscription ending at expiredAt (s). */
    public void setPaid(String email, long expiredAt) {
        AuthRoutes.Account account = AuthRoutes.get().accounts.get(email.toLowerCase());
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("entitlementId", "paid-" + account.id);
        policy.put("entitlementType", "paid_subscription");
        policy.put("entitlementName", "月度会员");
        policy.put("allowConnect", true);
        policy.put("periodicReset", false);
        policy.put("expiredAt", expiredAt);
        policy.put("unlimitedTraffic", true);
        policy.put("trafficRemainingBytes", 0);
        policies.put(account.id, policy);
    }

    /** Called by the login: the device the token was issued to. */
    void loggedIn(AuthRoutes.Account account, String token, StandInServer.Call call) {
        // the app's common headers name the device
        String deviceId = call.header("device-id");
        String model = call.header("model");
        long id = ids.incrementAndGet();
        devices.put(id, new Device(id, account.id, token, deviceId != null && !deviceId.isEmpty() ? deviceId : "device-" + id,
                model != null ? model : "Android"));
    }

    /** Whether the account's billing policy lets it connect (the node endpoints check it). */
    public boolean allowConnect(String accountId) {
        Map<String, Object> policy = policies.get(accountId);
        return policy != null && Boolean.TRUE.equals(policy.get("allowConnect"));
    }

    private Object billingPolicy(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        Map<String, Object> policy = policies.get(account.id);
        if (policy == null) {
            // unpaid: nothing left to connect with
            policy = new LinkedHashMap<>();
            policy.put("entitlementId", "");
            policy.put("entitlementType", "none");
            policy.put("entitlementName", "");
            policy.put("allowConnect", false);
            policy.put("periodicReset", false);
            policy.put("remainingDurationSeconds", 0);
            policy.put("expiredAt", 0);
            policy.put("unlimitedTraffic", false);
            policy.put("trafficRemainingBytes", 0);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("policy", policy);
        return out;
    }

    private Object devices(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        int page = intParam(call, "page", 1);
        int pageSize = intParam(call, "pageSize", 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Device device : devices.values()) {
            if (!device.accountId.equals(account.id)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", device.id);
            row.put("deviceId", device.deviceId);
            row.put("platform", "android");
            row.put("model", device.model);
            row.put("lastLoginAt", device.lastLoginAt);
            row.put("userId", account.id);
            row.put("status", "active");
            all.add(row);
        }
        all.sort((a, b) -> Long.compare((Long) a.get("id"), (Long) b.get("id")));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * pageSize));
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("page", page);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("total", all.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("devices", all.subList(from, Math.min(all.size(), from + pageSize)));
        out.put("page", pageInfo);
        return out;
    }

    private Object deleteDevice(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        long id;
        try {
            id = Long.parseLong(call.pathParams.get("id"));
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        Device device = devices.get(id);
        if (device == null || !device.accountId.equals(account.id)) {
            throw new StandInServer.ApiError(200, 1021, "设备不存在或已被移除");
        }
        devices.remove(id);
        // the removed device's session ends
        AuthRoutes.get().tokens.remove(device.token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        return out;
    }

    private Object bindInviteCode(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        Object body = call.body;
        Object given = body instanceof Map ? ((Map<?, ?>) body).get("inviteCode") : null;
        String code = given == null ? "" : String.valueOf(given).trim();
        if (boundCodes.containsKey(account.id)) {
            throw new StandInServer.ApiError(200, 1015, "已绑定邀请码");
        }
        if (!code.matches("^[A-Z0-9]{10}$") || code.equals(account.inviteCode)) {
            throw new StandInServer.ApiError(200, 1011, "邀请码无效");
        }
        AuthRoutes.Account friend = null;
        for (AuthRoutes.Account other : AuthRoutes.get().accounts.values()) {
            if (other.inviteCode.equals(code)) friend = other;
        }
        if (friend == null) {
            throw new StandInServer.ApiError(200, 1011, "邀请码无效");
        }
        boundCodes.put(account.id, code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", AuthRoutes.profile(account));
        return out;
    }

    private static int intParam(StandInServer.Call call, String name, int fallback) {
        try {
            String value = call.query.get(name);
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
