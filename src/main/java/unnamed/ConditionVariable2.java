/*
 * Gate that threads wait on while it is closed and that wakes all of them when it opens. Every
 * method synchronizes on the instance, so the notifyAll in open reaches each thread parked in one
 * of the block methods. Each of those methods rechecks the flag in a loop after waking. close only
 * resets the flag and wakes nobody.
 */
package unnamed;

import android.os.SystemClock;

public final class ConditionVariable2 {
    public final androidx.media3.common.util.Clock clock;
    public boolean opened;

    public ConditionVariable2() {
        this(androidx.media3.common.util.Clock.DEFAULT);
    }

    public ConditionVariable2(androidx.media3.common.util.Clock clock) {
        this.clock = clock;
    }

    public final synchronized void close() {
        this.opened = false;
    }

    public final synchronized boolean open() {
        // Opening a gate that is already open returns false and skips the notify.
        if (this.opened) {
            return false;
        }
        this.opened = true;
        notifyAll();
        return true;
    }

    public final synchronized void block() throws InterruptedException {
        while (!this.opened) {
            // This only throws NullPointerException if clock is null; no time is read from it.
            this.clock.getClass();
            wait();
        }
    }

    public final synchronized void blockUninterruptibly() {
        // An interrupt during wait is recorded and set again on the thread once the gate opens, so
        // the wait is not cut short and the interrupt is not lost.
        boolean interrupted = false;
        while (!this.opened) {
            try {
                this.clock.getClass();
                wait();
            } catch (InterruptedException exception) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean blockWithTimeout(long timeoutMs) {
        // A zero or negative timeout polls the current state without waiting.
        if (timeoutMs <= 0) {
            return this.opened;
        }
        this.clock.getClass();
        // Time comes from SystemClock.elapsedRealtime; the clock field is only dereferenced.
        long startTime = SystemClock.elapsedRealtime();
        long endTime = timeoutMs + startTime;
        // on overflow the deadline is unreachable, so wait without a timeout
        if (endTime < startTime) {
            blockUninterruptibly();
        } else {
            boolean interrupted = false;
            // Each pass waits only for the time left. With a 500 ms timeout started at 1000, a
            // wake at 1200 leads to a wait of 300.
            while (!this.opened && startTime < endTime) {
                try {
                    this.clock.getClass();
                    wait(endTime - startTime);
                } catch (InterruptedException ignored) {
                    interrupted = true;
                }
                this.clock.getClass();
                startTime = SystemClock.elapsedRealtime();
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        // Returns false when the deadline passes while the gate is still closed.
        return this.opened;
    }
}
