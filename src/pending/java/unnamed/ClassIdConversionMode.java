package unnamed;

public enum ClassIdConversionMode implements ValueEnum {
    NONE(0),
    INTERNAL_TO_CLASS_ID(1),
    DESC_TO_CLASS_ID(2);

    /**
     * Code returned by getValue, set explicitly rather than taken from ordinal.
     */
    public final int code;

    ClassIdConversionMode(int code) {
        this.code = code;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
