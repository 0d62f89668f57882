/*
 * Runs the wrapped block and reshapes its result by kind. Kind 0 turns an Iterable into a
 * collection via ListUtils, and kind 1 returns a List, or an empty list when the SSL peer is
 * unverified. Any other kind unwraps a WrappedValueNode and passes other nodes through.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class SafeInvoker extends kj1 implements AnalyticsLogger {
    public final int kind;
    public final AnalyticsLogger block;

    public SafeInvoker(int kind, AnalyticsLogger block) {
        super(0);
        this.kind = kind;
        this.block = block;
    }

    @Override // unnamed.AnalyticsLogger
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ListUtils.toCollection((Iterable) this.block.invoke());
            case 1:
                try {
                    return (List) this.block.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    return EmptyList2.INSTANCE;
                }
            default:
                ValueNode value = (ValueNode) this.block.invoke();
                return value instanceof WrappedValueNode ? ((WrappedValueNode) value).unwrap() : value;
        }
    }
}
