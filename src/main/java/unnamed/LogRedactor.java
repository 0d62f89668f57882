package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Masks secrets in what the HTTP log writes: values of sensitive names (in queries, JSON bodies
 * and "name=value" text), bearer tokens, long tokens and keys, e-mail addresses, phone numbers and
 * IP addresses. Each line goes through ActionHandler4 case 8 (stack-frame lines get the rule chain,
 * other lines fallbackRedact).
 */
public final class LogRedactor {
    /** Names compared after normalize: lower case, without '-' and '_'. */
    public static final Set<String> sensitiveNames = new HashSet<>(Arrays.asList(
            "password", "newpassword", "currentpassword", "oldpassword", "token", "accesstoken",
            "refreshtoken", "authorization", "cookie", "setcookie", "secret", "apikey", "appkey",
            "captchaanswer", "code", "oldcode", "newcode", "sign", "signature", "sessionkey"));
    /** The rules, in the order they run. */
    public static final Regex bearerRule = new Regex("(?i)Bearer\\s+[A-Za-z0-9._~+/=-]+");
    public static final Regex tokenRule = new Regex("\\beyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");
    public static final Regex keyRule = new Regex("\\b[A-Fa-f0-9]{32,}\\b");
    public static final Regex ipRule = new Regex("\\b(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\b");
    public static final Regex emailRule = new Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    public static final Regex phoneRule = new Regex("(?<!\\d)\\+?\\d{11,15}(?!\\d)");
    private static final Regex pairRule = new Regex("([A-Za-z_][A-Za-z0-9_-]*)(\\s*[=:]\\s*)(\"?)([^\"&,;\\s]+)");
    public static final Set<Regex> patterns = new HashSet<>(Arrays.asList(bearerRule, tokenRule, keyRule, ipRule, emailRule, phoneRule));

    private LogRedactor() {
    }

    public static String normalize(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replace("-", "").replace("_", "");
    }

    /** Redacts every line of the text. */
    public static String redact(String text) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        return CollectionsKt.joinToString(StringsKt.lines(text), "\n", "", "", -1, "...",
                line -> (CharSequence) new ActionHandler4(8).invoke(line));
    }

    /** Lines that are not stack frames: bearer tokens, then sensitive name=value pairs, then the rule chain. */
    public static String fallbackRedact(String input) {
        String masked = pairRule.replace(bearerRule.replace(input, "Bearer ***"), match -> {
            java.util.List<String> groups = match.getGroupValues();
            return sensitiveNames.contains(normalize(groups.get(1)))
                    ? groups.get(1) + groups.get(2) + groups.get(3) + "***" : match.getValue();
        });
        masked = tokenRule.replace(masked, "***");
        masked = keyRule.replace(masked, "***");
        masked = ipRule.replace(masked, match -> redactText(match.getValue()));
        masked = emailRule.replace(masked, "***");
        return phoneRule.replace(masked, "***");
    }

    /** An IP address keeps its first part: "10.1.2.3" gives "10.*.*.*". */
    public static String redactText(String matched) {
        int dot = matched.indexOf('.');
        return dot < 0 ? "***" : matched.substring(0, dot) + ".*.*.*";
    }

    /** JSON text with sensitive values masked and strings redacted; null when it is not JSON. */
    public static String forJson(String text) {
        if (text == null || !(text.startsWith("{") || text.startsWith("["))) {
            return null;
        }
        try {
            Object value = text.startsWith("{") ? new JSONObject(text) : new JSONArray(text);
            return String.valueOf(maskJson(value));
        } catch (Exception e) {
            return null;
        }
    }

    private static Object maskJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            java.util.List<String> names = new java.util.ArrayList<>();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String key : names) {
                object.put(key, sensitiveNames.contains(normalize(key)) ? "***" : maskJson(object.get(key)));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, maskJson(array.get(i)));
            }
            return array;
        }
        if (value instanceof String) {
            return redact((String) value);
        }
        return value;
    }
}
