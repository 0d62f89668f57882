// Stand-in for the backend's content-security layer (server half of the app's
// ContentSecurityInterceptor): opens sealed requests with the RSA private key and seals replies.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Envelope {
    /** Allowed difference between the request's time and the server clock. */
    public static final long MAX_SKEW_SECONDS = 300;

    /** Why a sealed request was refused: HTTP status and the business code in its body. */
    public static final class Refused extends Exception {
        public final int status;
        public final int code;

        Refused(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private final PrivateKey privateKey;

    public Envelope(String privateKeyPem) throws Exception {
        String b64 = privateKeyPem.replace("-----BEGIN PRIVATE KEY-----", "")
                .replace("-----END PRIVATE KEY-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    /**
     * Checks the X-Content-Security header against the request and returns the AES key; the
     * body (Base64 text as sent) is decrypted into {@code plainBody[0]}.
     */
    public byte[] open(String header, String method, String rawPath, String rawQuery, String bodyText,
                       long nowSeconds, String[] plainBody) throws Refused {
        Map<String, String> parts = fields(header, ";");
        String secret = parts.get("secret");
        String signature = parts.get("signature");
        if (parts.get("key") == null || secret == null || signature == null) {
            throw new Refused(401, 9001, "bad content-security header");
        }
        Map<String, String> inner;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            inner = fields(new String(rsa.doFinal(Base64.getDecoder().decode(secret)), StandardCharsets.UTF_8), ";");
        } catch (Exception e) {
            throw new Refused(401, 9002, "secret not readable");
        }
        byte[] key;
        long time;
        try {
            key = Base64.getDecoder().decode(inner.get("key"));
            time = Long.parseLong(inner.get("time"));
        } catch (Exception e) {
            throw new Refused(401, 9002, "secret not readable");
        }
        if (!"v1".equals(inner.get("version")) || key.length != 32) {
            throw new Refused(401, 9002, "secret not readable");
        }
        if (Math.abs(nowSeconds - time) > MAX_SKEW_SECONDS) {
            throw new Refused(403, 9010, "request time out of range");
        }
        String path = "/" + String.join("/", decodedSegments(rawPath));
        String canonical = time + "\n" + method.toUpperCase() + "\n" + path + "\n"
                + (rawQuery == null ? "" : rawQuery) + "\n" + sha256Hex(bodyText == null ? "" : bodyText);
        String expected = Base64.getEncoder().encodeToString(hmac(key, canonical));
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8))) {
            throw new Refused(401, 9011, "signature mismatch");
        }
        if (bodyText != null && !bodyText.isEmpty()) {
            try {
                plainBody[0] = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(bodyText)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Refused(400, 9003, "body not readable");
            }
        }
        return key;
    }

    /** A reply body as the client expects it: standard padded Base64 of AES-256-ECB(key, json). */
    public static String seal(byte[] key, String json) {
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    static byte[] hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static java.util.List<String> decodedSegments(String rawPath) {
        java.util.List<String> out = new java.util.ArrayList<>();
        String p = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        for (String s : p.split("/", -1)) {
            out.add(java.net.URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    static Map<String, String> fields(String text, String sep) {
        Map<String, String> m = new HashMap<>();
        for (String part : text.split(sep)) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                m.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return m;
    }
}
