package unnamed;

/** Texts shown for account data. */
public final class DisplayTextUtils {
    private DisplayTextUtils() {
    }

    /**
     * The e-mail with its name part hidden but for the first and last character
     * ("amy@example.com" shows as "a*y@example.com"; a one- or two-character name keeps only its
     * first). Text without "@" is returned as it is.
     */
    public static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        StringBuilder masked = new StringBuilder().append(name.charAt(0));
        if (name.length() <= 2) {
            masked.append('*');
        } else {
            for (int i = 1; i < name.length() - 1; i++) {
                masked.append('*');
            }
            masked.append(name.charAt(name.length() - 1));
        }
        return masked.append(email.substring(at)).toString();
    }
}
