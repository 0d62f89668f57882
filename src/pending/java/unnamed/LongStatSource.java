/*
 * LongSource whose value is read from the wrapped StatSource's value field on every getValue call.
 */
package unnamed;

public final class LongStatSource extends LongSource {
    public final StatSource source;

    public LongStatSource(StatSource source, SourceContext parent) {
        super(parent);
        this.source = source;
    }

    @Override
    public final long getValue() {
        return this.source.value;
    }
}
