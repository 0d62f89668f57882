/*
 * Deferred call that replays one load event with the values captured at construction.
 */
package unnamed;

import android.util.Pair;

public final class PairDispatchRunnable implements Runnable {
    public final SourceEventForwarder owner;
    public final Pair pair;
    public final EventInfo callback;
    public final EventData sink;
    public final int index;

    public PairDispatchRunnable(final SourceEventForwarder owner, final Pair pair, final EventInfo cb, final EventData sink, final int index) {
        this.owner = owner;
        this.pair = pair;
        this.callback = cb;
        this.sink = sink;
        this.index = index;
    }

    @Override
    public final void run() {
        // The listener is looked up through owner when run executes, not when the runnable is
        // built; pair.first must be an Integer and pair.second a PeriodId, or the casts throw
        // ClassCastException.
        final EventCollector listener = (EventCollector) this.owner.sourceList.eventListener;
        final Pair pair = this.pair;
        listener.onLoadEvent((Integer) pair.first, (PeriodId) pair.second, this.callback, this.sink, this.index);
    }
}
