/*
 * Tracks the default display's vsync interval in nanoseconds and the latest Choreographer frame
 * time for video frame release. onFrame starts display-change and frame callbacks, and onReset
 * stops both and clears the two values. In between, doFrame and onDisplayChanged keep the values
 * current.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

public final class VsyncFrameReleaseHelper extends VsyncDisplayListener implements Choreographer.FrameCallback {

    @Override
    public final void onFrame() {
        // Display-change callbacks are delivered on a handler created for the current thread's
        // looper.
        selectedApplications.registerDisplayListener(this, androidx.media3.common.util.Util.createHandlerForCurrentLooper(null));
        choreographer.postFrameCallback(this);
        Display display = selectedApplications.getDisplay(0);
        long intervalNs;
        if (display != null) {
            // The interval is one second divided by the refresh rate, truncated; at 60 Hz it is
            // 1e9 / 60 = 16,666,666 ns.
            intervalNs = (long) (1e9D / (double) display.getRefreshRate());
        } else {
            androidx.media3.common.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Long.MIN_VALUE + 1 marks the interval as unknown, and onReset stores the same value
            // in both fields.
            intervalNs = -9223372036854775807L;
        }

        this.lastUpdateTime = intervalNs;
    }

    @Override
    public final void onReset() {
        selectedApplications.unregisterDisplayListener(this);
        choreographer.removeFrameCallback(this);
        this.lastFrameTime = -9223372036854775807L;
        this.lastUpdateTime = -9223372036854775807L;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.lastFrameTime = frameTimeNanos;
        // Re-posts itself with a 500 ms delay, so lastFrameTime is refreshed about twice a
        // second, not every frame.
        choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Only display 0, Android's default display, is followed; a change there posts a frame
        // callback again and recomputes the interval the same way onFrame does.
        if (displayId == 0) {
            choreographer.postFrameCallback(this);
            Display display = selectedApplications.getDisplay(0);
            long intervalNs;
            if (display != null) {
                intervalNs = (long) (1.0E9 / (double) display.getRefreshRate());
            } else {
                androidx.media3.common.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
                intervalNs = -9223372036854775807L;
            }

            this.lastUpdateTime = intervalNs;
        }
    }

    public VsyncFrameReleaseHelper(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }
}
