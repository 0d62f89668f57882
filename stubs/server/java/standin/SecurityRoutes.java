// Stand-in for the backend's account security endpoints: change the password (with the old one),
// the e-mail change quota, change the e-mail (codes to the old and the new address) and delete an
// account by a code; and the rules for sending codes of these purposes. All in memory, on
// AuthRoutes' accounts, tokens and codes.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Errors: 1001 bad request, 1003/1004 wrong or missing code, 1006 password format, 1009 e-mail
 * format, 1010 new password equals the old one, 1012 e-mail taken or unknown, 1016 no changes of
 * the field left, 1023 wrong old password, 401 without a valid token.
 */
public final class SecurityRoutes {
    /** Changes of the e-mail an account may make. */
    public static final int EMAIL_CHANGE_LIMIT = 3;

    private static SecurityRoutes instance;

    /** E-mail changes made, by account id. */
    public final Map<String, Integer> emailChanges = new ConcurrentHashMap<>();
    /** Ids of the accounts deleted. */
    public final Map<String, String> deleted = new ConcurrentHashMap<>();

    public static SecurityRoutes get() {
        StandInServer.get();
        return instance;
    }

    static void install(StandInServer server) {
        SecurityRoutes security = new SecurityRoutes();
        instance = security;
        server.route("POST", "/api/v1/users/me/password", security::changePassword);
        server.route("GET", "/api/v1/users/me/profile-change-quota", security::quota);
        server.route("POST", "/api/v1/users/me/email", security::changeEmail);
        server.route("POST", "/api/v1/auth/account/delete", security::deleteAccount);
    }

    /** Forgets the changes counted and the deleted accounts. */
    public void reset() {
        emailChanges.clear();
        deleted.clear();
    }

    /**
     * The account security purposes (the app sends codes without its token, as for every
     * /auth/ path): a code to the old address or for a deletion goes only to an account's e-mail,
     * one to the new address only to an e-mail no account has. Whose account it is, is checked
     * when the code is used.
     */
    void checkSend(StandInServer.Call call, String email, String purpose, AuthRoutes.Account account) {
        if (("change_email_old".equals(purpose) || "delete_account".equals(purpose)) && account == null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱未注册");
        } else if ("change_email_new".equals(purpose) && account != null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱已被使用");
        }
    }

    private Object changePassword(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        Map<String, Object> body = AuthRoutes.body(call);
        String current = AuthRoutes.str(body, "currentPassword");
        String next = AuthRoutes.str(body, "newPassword");
        if (current == null || next == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        if (!account.password.equals(current)) {
            throw new StandInServer.ApiError(200, 1023, "旧密码错误");
        }
        AuthRoutes.checkPassword(next);
        if (next.equals(current)) {
            throw new StandInServer.ApiError(200, 1010, "新密码不能与旧密码相同");
        }
        account.password = next;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        return out;
    }

    private int remaining(AuthRoutes.Account account) {
        return Math.max(0, EMAIL_CHANGE_LIMIT - emailChanges.getOrDefault(account.id, 0));
    }

    private Object quota(StandInServer.Call call) {
        AuthRoutes.Account account = AuthRoutes.get().byToken(call);
        if (!"email".equals(call.query.get("field"))) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("remaining", remaining(account));
        out.put("limit", EMAIL_CHANGE_LIMIT);
        return out;
    }

    private Object changeEmail(StandInServer.Call call) {
        AuthRoutes auth = AuthRoutes.get();
        AuthRoutes.Account account = auth.byToken(call);
        Map<String, Object> body = AuthRoutes.body(call);
        String oldCode = AuthRoutes.str(body, "oldCode");
        String newEmail = AuthRoutes.str(body, "newEmail");
        String newCode = AuthRoutes.str(body, "newCode");
        if (oldCode == null || newEmail == null || newCode == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        if (remaining(account) == 0) {
            throw new StandInServer.ApiError(200, 1016, "修改次数已用完");
        }
        AuthRoutes.checkEmail(newEmail);
        if (auth.accounts.containsKey(newEmail.toLowerCase())) {
            throw new StandInServer.ApiError(200, 1012, "邮箱已被使用");
        }
        // Both codes are checked before either is used up, so a wrong one leaves the other good.
        if (!oldCode.trim().equals(auth.code(account.email, "change_email_old"))) {
            auth.checkCode(account.email, "change_email_old", oldCode);
        }
        if (!newCode.trim().equals(auth.code(newEmail, "change_email_new"))) {
            auth.checkCode(newEmail, "change_email_new", newCode);
        }
        auth.checkCode(account.email, "change_email_old", oldCode);
        auth.checkCode(newEmail, "change_email_new", newCode);
        auth.accounts.remove(account.email.toLowerCase());
        account.email = newEmail;
        auth.accounts.put(newEmail.toLowerCase(), account);
        emailChanges.merge(account.id, 1, Integer::sum);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", AuthRoutes.profile(account));
        out.put("hasPendingReplyTicket", false);
        out.put("boundInviteCode", MineRoutes.get().boundCodes.get(account.id));
        return out;
    }

    /** The account of the e-mail goes with a good code, and every token and device of it. */
    private Object deleteAccount(StandInServer.Call call) {
        AuthRoutes auth = AuthRoutes.get();
        Map<String, Object> body = AuthRoutes.body(call);
        String email = AuthRoutes.str(body, "email");
        String code = AuthRoutes.str(body, "code");
        if (email == null || code == null) {
            throw new StandInServer.ApiError(200, 1001, "参数错误");
        }
        AuthRoutes.Account account = auth.accounts.get(email.toLowerCase());
        if (account == null) {
            throw new StandInServer.ApiError(200, 1012, "邮箱未注册");
        }
        auth.checkCode(email, "delete_account", code);
        auth.accounts.remove(email.toLowerCase());
        auth.tokens.values().removeIf(id -> id.equals(account.id));
        MineRoutes.get().devices.values().removeIf(d -> d.accountId.equals(account.id));
        deleted.put(account.id, account.email);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        return out;
    }
}
