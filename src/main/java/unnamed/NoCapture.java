/*
 * A singleton marker whose instances are all equal and share one class-based hash code.
 */
package unnamed;

public final class NoCapture {
    public static final NoCapture INSTANCE = new NoCapture();

    @Override
    public final boolean equals(Object other) {
        return other instanceof NoCapture;
    }

    @Override
    public final int hashCode() {
        return NoCapture.class.hashCode();
    }
}
