/*
 * Kinds of field value, each with a default: zero for numbers, false, an empty string or
 * ByteString, and null for ENUM and MESSAGE.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;

public enum FieldKind {

    INT(0),
    LONG(0L),
    FLOAT(Float.valueOf(0.0f)),
    DOUBLE(Double.valueOf(0.0d)),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    FieldKind(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
