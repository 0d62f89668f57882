package unnamed;

import android.media.MediaCodecInfo;

/** The decoding performance a device should cover for smooth video: 1280x720 at 60 frames a second (API 29+). */
public final class PerformancePoints {
    private static MediaCodecInfo.VideoCapabilities.PerformancePoint target;

    private PerformancePoints() {
    }

    public static synchronized void init() {
        if (target == null) {
            target = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
        }
    }

    public static synchronized MediaCodecInfo.VideoCapabilities.PerformancePoint targetPoint() {
        init();
        return target;
    }
}
