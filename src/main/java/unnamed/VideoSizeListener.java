/*
 * Resizes the video surface when the player reports a new size, reading width and height from the
 * player rather than from the callback arguments.
 */
package unnamed;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
   public final VideoPlayerView view;

   public VideoSizeListener(VideoPlayerView view) {
      this.view = view;
   }

   @Override
   public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
      VideoSurfaceView surface = this.view.surfaceView;
      int videoWidth = player.getVideoWidth();
      int videoHeight = player.getVideoHeight();
      surface.getClass();
      // A zero width or height is ignored, so the surface keeps its last size and layout.
      if (videoWidth != 0 && videoHeight != 0) {
         surface.videoWidth = videoWidth;
         surface.videoHeight = videoHeight;
         surface.getHolder().setFixedSize(videoWidth, videoHeight);
         surface.requestLayout();
      }
   }
}
