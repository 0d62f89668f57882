package unnamed;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Playlist playlist;
    public final VideoScreen videoView;

    public PlaybackCompletionListener(Playlist playlist, VideoScreen view) {
        this.playlist = playlist;
        this.videoView = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // reset puts the player back in its idle state before the items are notified. After that,
        // every playlist item is told, in list order.
        mp.reset();

        for (int i = 0; i < playlist.items.size(); i++) {
            ((PlaylistItem) playlist.items.get(i)).callback.onPlaybackComplete();
        }

        // toggling the surface format forces the last frame to be cleared
        videoView.surfaceView.getHolder().setFormat(-1);
        videoView.surfaceView.getHolder().setFormat(-2);
    }
}
