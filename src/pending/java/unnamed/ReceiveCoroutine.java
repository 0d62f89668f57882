/*
 * Coroutine built on ObserverHost that reports how it finished to its channel. A failure goes to
 * channel.isHandled, and it is logged through monitor only when the channel does not handle it and
 * the flag b is false. A normal Unit result is reported with a null throwable.
 */
package unnamed;

public final class ReceiveCoroutine extends ObserverHost implements Transformer {
    @Override
    public final void handleException(final Throwable t, final boolean b) {
        if (!this.channel.isHandled(t, false) && !b) {
            Preconditions2.logException(this.monitor, t);
        }
    }

    @Override
    public final void handleResult(final Object o) {
        final Unit unit = (Unit)o;
        // A successful result is reported to the channel as a null throwable; the boolean return
        // is not checked.
        this.channel.isHandled(null, false);
    }

    public ReceiveCoroutine(final ParentContext context, final NetworkMonitor channel, final boolean initParentJob, final boolean active) {
        super(context, channel, initParentJob, active);
    }
}
