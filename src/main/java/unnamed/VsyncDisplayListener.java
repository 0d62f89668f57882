/*
 * Abstract display listener that holds a Choreographer and a DisplayManager and leaves onFrame,
 * onReset and onDisplayChanged to subclasses. It ignores display add and remove events, and it
 * keeps two frame timestamps that subclasses read and write.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public abstract class VsyncDisplayListener implements DisplayManager.DisplayListener {
    public volatile long lastFrameTime;
    public volatile long lastUpdateTime;
    public final Choreographer choreographer;
    public final DisplayManager selectedApplications;

    public abstract void onFrame();

    public abstract void onReset();

    public VsyncDisplayListener(final Choreographer choreographer, final DisplayManager selectedApplications) {
        this.choreographer = choreographer;
        this.selectedApplications = selectedApplications;
        // Both timestamps start at the same value, one above Long.MIN_VALUE.
        this.lastFrameTime = -9223372036854775807L;
        this.lastUpdateTime = -9223372036854775807L;
    }

    @Override
    public final void onDisplayAdded(final int n) {
    }

    @Override
    public final void onDisplayRemoved(final int n) {
    }
}
