package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The default type qualifiers of a child context (kind 1: for a declaration, kind 2: with extra
 * annotations): no annotation here names other qualifiers, so the parent context's stay in force.
 */
public class FlowBlock implements Function0<Object> {
    public final int kind;
    public final RequestBuilder parent;
    public final Object source;

    public FlowBlock(int kind, RequestBuilder parent, Object source) {
        this.kind = kind;
        this.parent = parent;
        this.source = source;
    }

    @Override
    public Object invoke() {
        return this.parent.qualifiers != null ? this.parent.qualifiers.getValue() : null;
    }
}
