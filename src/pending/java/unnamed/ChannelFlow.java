/*
 * Base for flows backed by a channel, holding a context, a buffer capacity and an overflow policy.
 * fuse merges a new request with these settings and reuses this instance when nothing changes, or
 * asks the subclass to create a new one. produceIn starts a coroutine that feeds a new channel,
 * and toString lists only the settings that differ from the defaults.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChannelFlow implements FusibleFlow {
    public final int capacity;
    public final CoroutineScopeContext context;
    public final BufferOverflow onBufferOverflow;

    public abstract Object collect(ReceiveCoroutine scope, CoroutineDispatch continuation);

    /**
     * Returning null leaves toString without any extra text from the subclass.
     */
    public String describe() {
        return null;
    }

    @Override
    public final Flow fuse(CoroutineScopeContext context, int i, BufferOverflow bufferOverflow) {
        // The requested context goes on the left, so keys in this flow's own context win.
        CoroutineScopeContext plus = context.plus(this.context);
        int i2 = this.capacity;
        BufferOverflow bufferOverflow2 = this.onBufferOverflow;
        // With the SUSPEND policy both capacities are merged and this flow keeps its own policy,
        // while any other policy replaces both the capacity and the policy as given.
        if (bufferOverflow == BufferOverflow.SUSPEND) {
            // -3 and -2 are special capacities that give way to the other side
            if (i2 != -3) {
                if (i != -3) {
                    if (i2 != -2) {
                        if (i != -2) {
                            // Two plain capacities add, so 4 and 6 give 10, and a sum that wraps
                            // negative is clamped to Integer.MAX_VALUE.
                            i += i2;
                            if (i < 0) {
                                i = Integer.MAX_VALUE;
                            }
                        } else {
                            i = i2;
                        }
                    }
                } else {
                    i = i2;
                }
            }
            bufferOverflow = bufferOverflow2;
        }
        // An unchanged context, capacity and policy return this instead of building a copy.
        return (StrUtil.areEqual(plus, this.context) && i == i2 && bufferOverflow == bufferOverflow2) ? this : create(plus, i, bufferOverflow);
    }

    public abstract ChannelFlow create(CoroutineScopeContext context, int i, BufferOverflow bufferOverflow);

    public ChannelFlow(CoroutineScopeContext coroutineScopeContext, int i, BufferOverflow bufferOverflow) {
        this.context = coroutineScopeContext;
        this.capacity = i;
        this.onBufferOverflow = bufferOverflow;
    }

    public ReceiveChannel produceIn(TrafficSourceProvider coroutineScope) {
        int i;
        int i2 = this.capacity;
        // Capacity -3 becomes -2 when the channel is made.
        if (i2 == -3) {
            i = -2;
        } else {
            i = i2;
        }
        CoroutineDispatch lambda = new CoroutineDispatch(this, null, 5);
        NetworkMonitor dispatchCoroutine = InvocationInterceptor.createChannel(i, this.onBufferOverflow, 4);
        CoroutineScopeContext plus = CoroutineUtils.newCoroutineContext(coroutineScope, this.context);
        // The coroutine is the receive channel, and it starts ATOMIC with the block built above.
        ReceiveCoroutine coroutine = new ReceiveCoroutine(plus, dispatchCoroutine, true, true);
        coroutine.start(CoroutineStart.ATOMIC, coroutine, lambda);
        return coroutine;
    }

    @Override
    public String toString() {
        ArrayList list = new ArrayList(4);
        String describe = describe();
        if (describe != null) {
            list.add(describe);
        }
        // Default settings are left out, so a flow with all defaults prints an empty bracket list.
        if (this.context != DispatcherEmpty.INSTANCE) {
            list.add("context=" + this.context);
        }
        int i = this.capacity;
        if (i != -3) {
            list.add("capacity=" + i);
        }
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            list.add("onBufferOverflow=" + this.onBufferOverflow);
        }
        return getClass().getSimpleName() + "[" + CasingUtils.joinToString(list, ", ", null, null, null, 62) + "]";
    }
}
