/*
 * Audio focus listener that re-posts each focus change, as a FocusChangeTask tied to this
 * forwarder, onto a Handler running on the given handler's Looper.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class FocusChangeForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    public final Handler handler;

    public FocusChangeForwarder(
            final AudioManager.OnAudioFocusChangeListener focusListener,
            final Handler handler
    ) {
        this.focusListener = focusListener;

        // A new Handler is built on the given handler's Looper, so the given handler must be
        // non-null. Focus changes are then handled on that Looper's thread rather than on the
        // thread that reports them.
        this.handler = new Handler(
                handler.getLooper(),
                null
        );
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        final FocusChangeTask runnable = new FocusChangeTask(focusChange, 0, this);
        CryptoConstants.post(this.handler, runnable);
    }
}
