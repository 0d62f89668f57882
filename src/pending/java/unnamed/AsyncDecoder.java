/*
 * Base for a decoder with its own DecoderThread, started in the constructor. Free input and output
 * buffers sit in arrays used as stacks, whose count fields mark the top. Filled inputs and
 * finished outputs wait in FIFO deques, and lock guards all of this state. The caller takes an
 * input with dequeueInputBuffer, fills it and hands it back with queueInputBuffer. decodeLoop does
 * one round: it pairs the oldest queued input with a free output and queues the result. Finished
 * outputs are taken with dequeueOutputBuffer and returned with releaseOutputBuffer. The first
 * decode error is stored and thrown from the next caller-side call.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class AsyncDecoder implements DecoderInterface {

    public final DecoderThread decodeThread;
    public final DecoderInput[] availableInputBuffers;
    public final OutputBuffer[] availableOutputBuffers;

    /**
     * Once set, dequeueInputBuffer, dequeueOutputBuffer and releaseInputBuffer throw it.
     */
    public h90 decoderException;

    /**
     * The input given out by dequeueInputBuffer and not yet queued; at most one can be out at a
     * time.
     */
    public DecoderInput pendingInput;

    public int availableInputCount;

    public int availableOutputCount;

    public long outputStartTimeUs;

    /**
     * flush sets this. decodeLoop passes it to decode for the first input taken afterwards, and
     * releases any output finished while it is set.
     */
    public boolean flushed;

    public boolean released;

    public final Object lock = new Object();
    public final ArrayDeque queuedInputBuffers = new ArrayDeque();
    public final ArrayDeque queuedOutputBuffers = new ArrayDeque();

    public AsyncDecoder(DecoderInput[] decoderInputArr, OutputBuffer[] outputBufferArr) {
        // -9223372036854775807 (Long.MIN_VALUE + 1) turns off the start-time check in
        // isReadyForOutput.
        this.outputStartTimeUs = -9223372036854775807L;
        this.availableInputBuffers = decoderInputArr;
        this.availableInputCount = decoderInputArr.length;
        // Every slot in the passed arrays gets a new buffer, so all buffers start free.
        for (int i = 0; i < this.availableInputCount; i++) {
            this.availableInputBuffers[i] = createInputBuffer();
        }
        this.availableOutputBuffers = outputBufferArr;
        this.availableOutputCount = outputBufferArr.length;
        for (int i2 = 0; i2 < this.availableOutputCount; i2++) {
            this.availableOutputBuffers[i2] = createOutputBuffer();
        }
        this.decodeThread = new DecoderThread(this);
        // The thread starts only after both pools are full.
        decodeThread.start();
    }

    public abstract DecoderInput createInputBuffer();

    public abstract OutputBuffer createOutputBuffer();

    public abstract h90 createUnexpectedException(Throwable th);

    public abstract h90 decode(DecoderInput decoderInput, OutputBuffer outputBuffer, boolean z);

    public final boolean decodeLoop() throws InterruptedException {
        boolean z;
        DecoderInput decoderInput;
        OutputBuffer outputBuffer;
        synchronized (this.lock) {
            // Waits until released, or until there is a queued input and a free output. The loop
            // rechecks the condition after every wake-up.
            while (!this.released && !(!this.queuedInputBuffers.isEmpty() && this.availableOutputCount > 0)) {
                this.lock.wait();
            }
            // Release takes priority: this returns false even if inputs are still queued.
            if (this.released) {
                return false;
            }
            decoderInput = (DecoderInput) this.queuedInputBuffers.removeFirst();
            OutputBuffer[] outputBufferArr = this.availableOutputBuffers;
            int i = this.availableOutputCount - 1;
            this.availableOutputCount = i;
            outputBuffer = outputBufferArr[i];
            // flushed is read and cleared under the lock, so only one decode after a flush sees
            // true.
            z = this.flushed;
            this.flushed = false;
        }
        // An input with flag 4 is not decoded; only the flag is copied to its output.
        if (decoderInput.hasFlag(4)) {
            outputBuffer.addFlag(4);
        } else {
            long j = decoderInput.timeUs;
            outputBuffer.timeUs = j;
            // Flag 134217728 (1 << 27) is carried over from input to output.
            if (decoderInput.hasFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            // Frames before outputStartTimeUs are still decoded, but marked skip so they are
            // released, not queued.
            if (!isReadyForOutput(j)) {
                outputBuffer.skip = true;
            }
            h90 decode;
            try {
                decode = decode(decoderInput, outputBuffer, z);
            } catch (RuntimeException e) {
                decode = createUnexpectedException(e);
            } catch (OutOfMemoryError e2) {
                decode = createUnexpectedException(e2);
            }
            // On error this returns false at once, before the hand-back step below.
            if (decode != null) {
                synchronized (this.lock) {
                    this.decoderException = decode;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // flushed is checked again here, because a flush during decode sets it; the output is
            // then released rather than queued.
            if (this.flushed) {
                outputBuffer.release();
            } else if (outputBuffer.skip) {
                outputBuffer.release();
            } else {
                this.queuedOutputBuffers.addLast(outputBuffer);
            }
            // Whatever happens to the output, the input is cleared and pushed back on the free
            // stack.
            decoderInput.clear();
            DecoderInput[] decoderInputArr = this.availableInputBuffers;
            int i2 = this.availableInputCount;
            this.availableInputCount = i2 + 1;
            decoderInputArr[i2] = decoderInput;
        }
        return true;
    }

    public final boolean isReadyForOutput(long j) {
        synchronized (this.lock) {
            long j2 = this.outputStartTimeUs;
            // With a start of 1000, a frame at 999 is not ready and a frame at 1000 is.
            return j2 == -9223372036854775807L || j >= j2;
        }
    }

    public final void releaseInputBuffer(DecoderInput decoderInput) {
        synchronized (this.lock) {
            h90 decoderException = this.decoderException;
            if (decoderException != null) {
                throw rethrow(decoderException);
            }
            // Only the buffer most recently given out by dequeueInputBuffer may be queued.
            Preconditions2.checkArgument(decoderInput == this.pendingInput);
            this.queuedInputBuffers.addLast(decoderInput);
            // Wakes a waiter only when decodeLoop's condition now holds.
            if (!this.queuedInputBuffers.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
            this.pendingInput = null;
        }
    }

    public final void releaseOutputBuffer(OutputBuffer outputBuffer) {
        synchronized (this.lock) {
            // Clears the buffer and pushes it back, which can let a queued input go ahead, so the
            // waiter is woken.
            outputBuffer.clear();
            OutputBuffer[] outputBufferArr = this.availableOutputBuffers;
            int i = this.availableOutputCount;
            this.availableOutputCount = i + 1;
            outputBufferArr[i] = outputBuffer;
            if (!this.queuedInputBuffers.isEmpty() && this.availableOutputCount > 0) {
                this.lock.notify();
            }
        }
    }

    @Override // unnamed.DecoderInterface
    public final DecoderInput dequeueInputBuffer() {
        DecoderInput decoderInput;
        synchronized (this.lock) {
            h90 decoderException = this.decoderException;
            if (decoderException != null) {
                throw rethrow(decoderException);
            }
            // A second dequeue before the first buffer is queued fails here.
            Preconditions2.checkState(this.pendingInput == null);
            if (this.availableInputCount == 0) {
                // Returns null when every input is out. pendingInput then stays null, so the call
                // can simply be retried.
                decoderInput = null;
            } else {
                DecoderInput[] decoderInputArr = this.availableInputBuffers;
                int i = this.availableInputCount - 1;
                this.availableInputCount = i;
                decoderInput = decoderInputArr[i];
            }
            this.pendingInput = decoderInput;
        }
        return decoderInput;
    }

    @Override // unnamed.DecoderInterface
    public final OutputBuffer dequeueOutputBuffer() {
        synchronized (this.lock) {
            h90 decoderException = this.decoderException;
            if (decoderException != null) {
                throw rethrow(decoderException);
            }
            // Outputs come out in the order decodeLoop queued them.
            if (this.queuedOutputBuffers.isEmpty()) {
                return null;
            }
            return (OutputBuffer) this.queuedOutputBuffers.removeFirst();
        }
    }

    @Override // unnamed.DecoderInterface
    public final void flush() {
        synchronized (this.lock) {
            // The pending input and all queued inputs return to the free stack, and finished
            // outputs are released. An input already in decode is handled by decodeLoop seeing
            // flushed.
            this.flushed = true;
            DecoderInput decoderInput = this.pendingInput;
            if (decoderInput != null) {
                decoderInput.clear();
                DecoderInput[] decoderInputArr = this.availableInputBuffers;
                int i = this.availableInputCount;
                this.availableInputCount = i + 1;
                decoderInputArr[i] = decoderInput;
                this.pendingInput = null;
            }
            while (!this.queuedInputBuffers.isEmpty()) {
                DecoderInput decoderInput2 = (DecoderInput) this.queuedInputBuffers.removeFirst();
                decoderInput2.clear();
                DecoderInput[] decoderInputArr2 = this.availableInputBuffers;
                int i2 = this.availableInputCount;
                this.availableInputCount = i2 + 1;
                decoderInputArr2[i2] = decoderInput2;
            }
            while (!this.queuedOutputBuffers.isEmpty()) {
                ((OutputBuffer) this.queuedOutputBuffers.removeFirst()).release();
            }
        }
    }

    @Override // unnamed.DecoderInterface
    public final void queueInputBuffer(ControlPacket decoderInputBuffer) {
        releaseInputBuffer(decoderInputBuffer);
    }

    @Override // unnamed.DecoderInterface
    public final void release() {
        synchronized (this.lock) {
            // notify wakes the waiter so it sees released, and join then waits for the thread to
            // finish. If interrupted, the interrupt flag is restored and this returns without
            // waiting further.
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decodeThread.join();
        } catch (InterruptedException unused) {
            Thread.currentThread().interrupt();
        }
    }

    @Override // unnamed.DecoderInterface
    public final void setOutputStartTimeUs(long j) {
        synchronized (this.lock) {
            // Allowed only when every input buffer is free, or after a flush.
            Preconditions2.checkState(this.availableInputCount == this.availableInputBuffers.length || this.flushed);
            this.outputStartTimeUs = j;
        }
    }

    // Throws the given exception without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw rethrow(...); the method itself never
        // returns normally.
        throw (T) thrown;
    }
}
