/*
 * Immutable holder of one frame's index, timeUs timestamp and key-frame flag; the constructor
 * takes index first.
 */
package unnamed;

public final class FrameInfo {
    public final long timeUs;
    public final boolean keyFrame;
    public final int index;

    public FrameInfo(int index, long timeUs, boolean isKeyFrame) {
        this.timeUs = timeUs;
        this.keyFrame = isKeyFrame;
        this.index = index;
    }
}
