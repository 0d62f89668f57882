package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

public enum ClassIdConversionMode implements Internal.EnumLite {
    NONE(0),
    INTERNAL_TO_CLASS_ID(1),
    DESC_TO_CLASS_ID(2);

    /**
     * Code returned by getNumber, set explicitly rather than taken from ordinal.
     */
    public final int code;

    ClassIdConversionMode(int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return this.code;
    }
}
