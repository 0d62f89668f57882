package unnamed;

/** The remembered login password, encrypted with the app's own key (login_cred.aes_key). */
public final class TextHelpers {
    private TextHelpers() {
    }

    /** The encrypted form of the password, or null when it cannot be encrypted. */
    public static String encryptPassword(String password) {
        try {
            MmkvPreferences prefs = PrefsHolder.prefs();
            String key = prefs.getString("login_cred.aes_key", null);
            if (key == null || kotlin.text.StringsKt.isBlank(key)) {
                key = generateKey();
                prefs.putString("login_cred.aes_key", key);
            }
            return encrypt(password, key);
        } catch (Exception e) {
            return null;
        }
    }
    /** A new random AES-256 key, base64 (the login screen's key for the remembered password). */
    public static String generateKey() throws java.security.GeneralSecurityException {
        javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES");
        generator.init(256);
        return android.util.Base64.encodeToString(generator.generateKey().getEncoded(), android.util.Base64.NO_WRAP);
    }

    /** AES-GCM with a 12-byte IV in front, base64: what TextHelpers.encryptPassword writes. */
    public static String encrypt(String plain, String key) throws java.security.GeneralSecurityException {
        byte[] iv = new byte[12];
        new java.security.SecureRandom().nextBytes(iv);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(android.util.Base64.decode(key, android.util.Base64.NO_WRAP), "AES"),
                new javax.crypto.spec.GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws java.security.GeneralSecurityException {
        byte[] data = android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(android.util.Base64.decode(key, android.util.Base64.NO_WRAP), "AES"),
                new javax.crypto.spec.GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The ids a notification id string names: one id, or several separated by commas. */
    public static java.util.Collection<String> parseIds(String ids) {
        java.util.LinkedHashSet<String> out = new java.util.LinkedHashSet<>();
        for (String id : ids.split(",")) {
            if (!kotlin.text.StringsKt.isBlank(id)) {
                out.add(id.trim());
            }
        }
        return out;
    }
}
