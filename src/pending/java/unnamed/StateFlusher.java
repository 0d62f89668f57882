/*
 * Dispatches lifecycle event 2 on the host when it is active or dirty, and otherwise does nothing.
 */
package unnamed;

public final class StateFlusher {
	public final HostView host;

	public StateFlusher(HostView host) {
		super();
		this.host = host;
	}

	public final void flush() {
		HostView host = this.host;
		if (host.active) {
			host.owner.getClass();
		} else if (!host.dirty) {
			return;
		}

		host.lifecycle.dispatch(2);
	}
}
