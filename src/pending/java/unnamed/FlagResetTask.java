/*
 * Runnable that clears the given flag and then applies the holder's connectivity state with the
 * two boolean options it was built with.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagResetTask implements Runnable {
    public final ConnectionHelper holder;
    public final AtomicBoolean flag;
    public final boolean forceFlag;
    public final boolean notifyFlag;

    public FlagResetTask(ConnectionHelper holder, AtomicBoolean flag, boolean forceFlag, boolean notifyFlag) {
        this.holder = holder;
        this.flag = flag;
        this.forceFlag = forceFlag;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public final void run() {
        AtomicBoolean atomicBoolean = this.flag;
        // The flag is cleared before applyState runs, so anything applyState reaches already sees
        // false.
        atomicBoolean.set(false);
        // holder.lifecycleHelper must be a ConnectivityBinding, or the cast throws.
        ConnectivityBinding.applyState((ConnectivityBinding) this.holder.lifecycleHelper, this.forceFlag, this.notifyFlag);
    }
}
