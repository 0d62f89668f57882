/*
 * Carries an old and a new Player.PositionInfo plus an int reason index, and replays them to each
 * listener it is invoked on as an onPositionDiscontinuity call.
 */
package unnamed;

import androidx.media3.common.Player;

public final class ArgsConsumer implements androidx.media3.common.util.ListenerSet.Event {
    public final int index;
    public final Player.PositionInfo first;
    public final Player.PositionInfo second;

    public ArgsConsumer(int index, Player.PositionInfo a, Player.PositionInfo b) {
        this.index = index;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        // A null listener fails here with NullPointerException, before the callback is reached.
        listener.getClass();
        listener.onPositionDiscontinuity(this.first, this.second, this.index);
    }
}
