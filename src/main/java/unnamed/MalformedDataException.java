/*
 * An IOException that adds a malformed-content flag and an int data type and appends both to its
 * message. wrap and ofMessage both use data type 1 and differ only in the flag and the cause.
 */
package unnamed;

import java.io.IOException;

public class MalformedDataException extends IOException {
    public final boolean contentIsMalformed;

    public final int dataType;

    public MalformedDataException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    public static MalformedDataException wrap(RuntimeException e, String extraInfo) {
        return new MalformedDataException(extraInfo, e, true, 1);
    }

    public static MalformedDataException ofMessage(String message) {
        return new MalformedDataException(message, null, false, 1);
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null message contributes nothing; a non-null one is followed by a space. The builder,
        // dataType and a closing brace are then passed to ApiServiceExt.buildString.
        return ApiServiceExt.buildString(new StringBuilder().append(message != null ? message.concat(" ") : "")
            .append("{contentIsMalformed=").append(contentIsMalformed).append(", dataType="), dataType, "}");
    }
}
