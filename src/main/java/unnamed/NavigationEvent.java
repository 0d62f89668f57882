/*
 * Immutable value holding one frame of a back gesture, compared and hashed field by field.
 */
package unnamed;

/**
 * Gesture event holding the touch position, progress, swipe edge and frame time.
 */
public final class NavigationEvent {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;
    public final long frameTimeMillis;

    /**
     * The parameter order (progress first) differs from the field and toString order, so callers
     * must pass progress before the touch coordinates.
     */
    public NavigationEvent(
            float progress,
            float touchX,
            float touchY,
            int swipeEdge,
            long frameTimeMillis
    ) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public String toString() {
        return "NavigationEvent(touchX=" + touchX + ", touchY=" + touchY + ", progress=" +
                progress + ", swipeEdge=" + swipeEdge + ", frameTimeMillis=" +
                frameTimeMillis + ')';
    }

    @Override
    public int hashCode() {
        // Floats are hashed through floatToIntBits, and the long is folded by XOR-ing its high and
        // low halves. Each step multiplies the running result by 31 in the usual way.
        int result = Float.floatToIntBits(touchX);
        result = 31 * result + Float.floatToIntBits(touchY);
        result = 31 * result + Float.floatToIntBits(progress);
        result = 31 * result + swipeEdge;
        result = 31 * result + (int) (frameTimeMillis ^ (frameTimeMillis >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NavigationEvent that = (NavigationEvent) o;

        // Floats are compared with ==, so a NaN field never matches, even against the same value
        // in another instance.
        return touchX == that.touchX &&
                touchY == that.touchY &&
                progress == that.progress &&
                swipeEdge == that.swipeEdge &&
                frameTimeMillis == that.frameTimeMillis;
    }

}
