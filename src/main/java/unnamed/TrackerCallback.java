package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/** The upload manager: the application context and the tracker that posts the events. */
public final class TrackerCallback {
    public static TrackerCallback instance;
    public final Object context;
    public final Object state = new AtomicReference<AptabaseTracker>();
    public final Object tracker;

    public TrackerCallback(Context context, int kind) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AptabaseTracker aptabaseTracker = new AptabaseTracker();
        aptabaseTracker.context = (Context) this.context;
        aptabaseTracker.callback = this;
        this.tracker = aptabaseTracker;
    }
}
