/*
 * Tokenizes CSS text held in a ByteParser. readToken skips whitespace and block comments, then
 * returns either the longest run of identifier characters or the next single byte as a
 * one-character string. It returns null at the end of input. Every step advances the parser's
 * position, so repeated calls yield tokens in order.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CssTokenizer {
    /**
     * Matches a size such as "1.5em" or "20px". Group 1 is the number and group 2 is the unit, one
     * of px, em or %.
     */
    public static final Pattern SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    /**
     * Group 1 captures the name inside [voice="..."]; the name may be empty.
     */
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public final StringBuilder builder = new StringBuilder();
    public final ByteParser tokenizer = new ByteParser();

    public static String readToken(ByteParser tokenizer, StringBuilder builder) {
        skipWhitespaceAndComments(tokenizer);
        if (tokenizer.bytesLeft() == 0) {
            return null;
        }
        String token = readIdent(tokenizer, builder);
        if (!token.isEmpty()) {
            return token;
        }
        // Bytes outside the identifier set, such as ':' or '{', come back one at a time.
        return "" + ((char) tokenizer.readUnsignedByte());
    }

    /**
     * builder is cleared and reused, so each call overwrites its contents.
     */
    public static String readIdent(ByteParser tokenizer, StringBuilder builder) {
        boolean eof = false;
        builder.setLength(0);
        int i = tokenizer.position;
        int limit = tokenizer.limit;
        // Example: for "font-size: 12px" at position 0, the scan stops at ':' and returns
        // "font-size", leaving the position on ':'.
        while (i < limit && !eof) {
            // Bytes above 127 become chars outside every range and end the run.
            char c = (char) tokenizer.data[i];
            if ((c >= 'A' && c <= 'Z') || ((c >= 'a' && c <= 'z') || ((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_'))) {
                i++;
                builder.append(c);
            } else {
                eof = true;
            }
        }
        tokenizer.skipBytes(i - tokenizer.position);
        return builder.toString();
    }

    public static void skipWhitespaceAndComments(ByteParser tokenizer) {
        boolean ignoring = true;
        while (tokenizer.bytesLeft() > 0 && ignoring) {
            int pos = tokenizer.position;
            byte c = tokenizer.data[pos];
            // These are tab, line feed, form feed, carriage return and space.
            if (c == 9 || c == 10 || c == 12 || c == 13 || c == 32) {
                tokenizer.skipBytes(1);
            } else {
                int limit = tokenizer.limit;
                // a block comment "/* ... */" is skipped up to its end or the limit
                if (pos + 2 <= limit && c == 47) {
                    pos++;
                    if (tokenizer.data[pos] == 42) {
                        pos++;
                        while (pos + 1 < limit) {
                            char c2 = (char) tokenizer.data[pos];
                            pos++;
                            if (c2 == '*' && ((char) tokenizer.data[pos]) == '/') {
                                pos++;
                                // Moving limit just past the closing '/' makes the assignment pos
                                // = limit below land right after the comment.
                                limit = pos;
                                break;
                            }
                        }
                        // For an unterminated comment limit is unchanged, so this skips to the end
                        // of input.
                        pos = limit;
                        tokenizer.skipBytes(pos - tokenizer.position);
                        continue;
                    }
                }
                ignoring = false;
            }
        }
    }
}
