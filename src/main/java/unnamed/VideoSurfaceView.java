package unnamed;

import android.content.Context;
import android.view.SurfaceView;

/**
 * VideoPlayerView's surface: VideoSizeListener keeps the playing video's size on it, fixes the
 * surface to that size and asks for a new layout.
 */
public final class VideoSurfaceView extends SurfaceView {
    public int videoWidth;
    public int videoHeight;

    public VideoSurfaceView(Context context) {
        super(context);
    }
}
