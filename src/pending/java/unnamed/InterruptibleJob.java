/*
 * Interrupts the thread that created this job when it is cancelled, unless that thread first
 * reports its work finished. A single int state changed by compare-and-set decides which side
 * wins: invoke moves 0 to 2, interrupts, and then sets 3, while resumeOnce moves 0 to 1 and
 * disposes the handle.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InterruptibleJob extends JobNode {
    public static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(InterruptibleJob.class, "_state$volatile");
    // 0: working, 1: finished, 2: interrupting, 3: interrupted
    private volatile int _state$volatile;
    public DisposableHandle handle;
    /**
     * Captured at construction, so the thread that builds the job is the one that gets
     * interrupted.
     */
    public final Thread thread = Thread.currentThread();

    public static void illegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    @Override
    public final boolean isOnCancelling() {
        return true;
    }

    @Override
    public final void invoke(Throwable cause) {
        AtomicIntegerFieldUpdater updater;
        do {
            updater = STATE_UPDATER;
            int state = updater.get(this);
            if (state == 0) {
                // Only the change from 0 wins the race; states 1, 2 and 3 mean the work already
                // finished or the interrupt is already under way, so invoke returns.
                if (updater.compareAndSet(this, state, 2)) {
                    thread.interrupt();
                    updater.set(this, 3);
                    return;
                }
            } else if (state != 1 && state != 2 && state != 3) {
                illegalState(state);
                throw null;
            } else {
                return;
            }
        } while (true);
    }

    public final void resumeOnce() {
        do {
            AtomicIntegerFieldUpdater updater = STATE_UPDATER;
            int state = updater.get(this);
            if (state != 0) {
                // State 2 means invoke is between its compare-and-set and setting 3, so this loop
                // spins until the interrupt has been delivered.
                if (state == 2) continue;
                if (state == 3) {
                    // Clears the interrupt flag that invoke set, so it does not leak into later
                    // work on this thread.
                    Thread.interrupted();
                    return;
                } else {
                    illegalState(state);
                    throw null;
                }
            } else if (updater.compareAndSet(this, state, 1)) {
                DisposableHandle disposableHandle = handle;
                // The handle may still be null if it was never assigned.
                if (disposableHandle != null) disposableHandle.dispose();
                return;
            }
        } while (true);
    }

}
