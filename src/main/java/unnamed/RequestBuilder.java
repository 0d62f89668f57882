package unnamed;

import kotlin.Lazy;

/** A resolution context: its shared components (source), its type parameter resolver (collector) and its default type qualifiers, computed on first use. */
public class RequestBuilder {
    public final Object source;
    public final Object collector;
    public final Lazy qualifiers;

    public RequestBuilder(Object source, Object collector, Lazy qualifiers) {
        this.source = source;
        this.collector = collector;
        this.qualifiers = qualifiers;
    }
}
