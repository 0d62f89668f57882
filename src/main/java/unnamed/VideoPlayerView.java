/*
 * Frame layout that hands its media player a surface once the surface exists. The player field
 * must be set before the surface is created, since the callback uses it directly.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

public final class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    public VideoSurfaceView surfaceView;
    public MediaPlayer mediaPlayer;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public VideoSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The value 3 is the platform constant for the music audio stream, and it is set before
        // the player is bound to the new surface holder.
        mediaPlayer.setAudioStreamType(3);
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int i, int i2, int i3) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
