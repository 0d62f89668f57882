package unnamed;

import java.util.ArrayList;

public final class EntryBuffer {
    public final LifecycleRegistry sink;
    /**
     * Starts empty; the sink is fixed when the buffer is created.
     */
    public final ArrayList entries;

    public EntryBuffer(LifecycleRegistry sink) {
        this.sink = sink;
        this.entries = new ArrayList();
    }
}
