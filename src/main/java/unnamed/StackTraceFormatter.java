/*
 * Formats a stack trace as text, one indented "at" line per frame, each ending in a newline. An
 * empty array gives "".
 */
package unnamed;

public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    /** One "    at frame" line per stack frame. */
    public static String format(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element).append('\n');
        }
        return sb.toString();
    }
}
