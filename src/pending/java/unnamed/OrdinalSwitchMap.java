/*
 * Builds once, at class load, a table sized to IntEnumSupport.values(8) and fills eight fixed
 * positions with case numbers 1 to 8. For example, position 2 holds 2 and position 4 holds 3, and
 * unfilled slots stay 0.
 */
package unnamed;

// Maps enum ordinals to the case indices of a switch.
public abstract class OrdinalSwitchMap {
    public static final int[] mapping;

    static {
        // The array needs at least eight slots, since an out-of-range store is not a
        // NoSuchFieldError and escapes the catches.
        int[] values = new int[IntEnumSupport.values(8).length];
        try {
            values[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            values[7] = 8;
        } catch (NoSuchFieldError e) {}
        mapping = values;
    }
}
