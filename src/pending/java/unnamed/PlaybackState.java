package unnamed;

import android.content.Context;
import android.os.Handler;

public final class PlaybackState {
    public final Context context;
    public MediaPlayerWrapper player;
    public Handler handler;
    public PlayerListener listener;
    public boolean prepared;
    public int state;
    public long position;

    /**
     * Only the context and player are set here. The handler, listener, flags and position keep
     * their default values.
     */
    public PlaybackState(Context ctx) {
        this.context = ctx;
        this.player = new PlayerFactory(ctx, 1);
    }
}
