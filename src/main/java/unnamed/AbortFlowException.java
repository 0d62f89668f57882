/*
 * A cancellation that records the flow collector that stopped a flow. Its stack trace is left
 * empty, so throwing it skips the cost of walking the stack.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object owner;

    public AbortFlowException(final kotlinx.coroutines.flow.FlowCollector owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
