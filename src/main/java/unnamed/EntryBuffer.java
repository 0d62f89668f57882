/*
 * Pairs a fixed Lifecycle with an initially empty raw list that callers fill.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class EntryBuffer {
    public final Lifecycle sink;
    public final ArrayList entries;

    public EntryBuffer(Lifecycle sink) {
        this.sink = sink;
        this.entries = new ArrayList();
    }
}
