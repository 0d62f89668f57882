/*
 * Linear PCM audio processor that drops trimStartFrames frames from the start of the stream and
 * holds back the most recent trimEndFrames frames. onConfigure marks a new configuration as
 * pending, and onFlush activates it by sizing the hold-back buffer and the start skip. queueInput
 * then skips start bytes, outputs everything except the held-back tail, and keeps that tail in
 * buffer. At end of stream the tail is either dropped and counted in trimmedFrames, or emitted by
 * getOutput once the base processor has ended.
 */
package unnamed;

import java.nio.ByteBuffer;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.util.Util;

public final class TrimProcessor extends androidx.media3.common.audio.BaseAudioProcessor {
    /**
     * Trim amounts are counted in frames; they become bytes through bytesPerFrame in onFlush.
     */
    public int trimStartFrames;
    public int trimEndFrames;
    /**
     * Set by onConfigure and cleared only by onFlush, which applies the new trim sizes.
     */
    public boolean reconfigurationPending;
    /**
     * Bytes still to drop from the start of the stream.
     */
    public int pendingSkip;
    /**
     * Holds the tail bytes not yet output; its length is trimEndFrames times bytesPerFrame.
     */
    public byte[] buffer;
    /**
     * Number of valid bytes at the front of buffer.
     */
    public int bufferSize;
    /**
     * Total frames dropped so far, from both the start and the end.
     */
    public long trimmedFrames;

    @Override
    public final ByteBuffer getOutput() {
        // Once the base processor reports ended, any bytes still held are sent as one last output
        // buffer and cleared. isEnded stays false until that happens.
        if (super.isEnded() && this.bufferSize > 0) {
            ByteBuffer buffer = replaceOutputBuffer(this.bufferSize);
            buffer.put(this.buffer, 0, this.bufferSize);
            buffer.flip();
            this.bufferSize = 0;
        }
        return super.getOutput();
    }

    @Override
    public final boolean isEnded() {
        return super.isEnded() && this.bufferSize == 0;
    }

    @Override
    public final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        // Only linear PCM is accepted, because trimming counts whole frames of bytesPerFrame
        // bytes.
        if (!Util.isEncodingLinearPcm(inputAudioFormat.encoding)) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        this.reconfigurationPending = true;
        if (this.trimStartFrames != 0 || this.trimEndFrames != 0) {
            return inputAudioFormat;
        }
        // With no trimming requested, NOT_SET is returned, which BaseAudioProcessor treats as
        // inactive.
        return AudioProcessor.AudioFormat.NOT_SET;
    }

    @Override
    public final void onQueueEndOfStream() {
        // Only while a configuration is still pending does end of stream drop the held bytes,
        // counting them as trimmed frames.
        if (this.reconfigurationPending) {
            if (this.bufferSize > 0) {
                this.trimmedFrames += this.bufferSize / this.inputAudioFormat.bytesPerFrame;
            }
            this.bufferSize = 0;
        }
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int pos = inputBuffer.position();
        int limit = inputBuffer.limit();
        int available = limit - pos;
        if (available == 0) {
            return;
        }
        // Example: with pendingSkip 10 and 4 bytes available, 4 bytes are skipped, 1 frame is
        // counted at 4 bytes per frame, 6 bytes remain to skip, and the method returns.
        int offset = Math.min(available, this.pendingSkip);
        this.trimmedFrames += offset / this.inputAudioFormat.bytesPerFrame;
        this.pendingSkip -= offset;
        inputBuffer.position(pos + offset);
        if (this.pendingSkip > 0) {
            return;
        }
        int endBufferCount = available - offset;
        int requiredBytes = this.bufferSize + endBufferCount;
        // This is how much of the held bytes plus the new input is not needed to keep a full tail.
        int newBufferSize = requiredBytes - this.buffer.length;
        ByteBuffer dstBuffer = replaceOutputBuffer(newBufferSize);
        // The oldest held bytes go out first, followed by as much new input as still fits.
        // Example: with 4 bytes per frame, a tail of 2 frames, 8 bytes held and 12 new bytes, the
        // output is 12 bytes: all 8 held bytes plus 4 input bytes. The last 8 input bytes become
        // the new tail.
        int copiedBytes = Util.constrainValue(newBufferSize, 0, this.bufferSize);
        dstBuffer.put(this.buffer, 0, copiedBytes);
        int remainingBytes = Util.constrainValue(newBufferSize - copiedBytes, 0, endBufferCount);
        // The limit is narrowed temporarily so that put copies only remainingBytes, then it is
        // restored.
        inputBuffer.limit(inputBuffer.position() + remainingBytes);
        dstBuffer.put(inputBuffer);
        inputBuffer.limit(limit);

        int endCount = endBufferCount - remainingBytes;
        this.bufferSize = (this.bufferSize - copiedBytes);
        byte[] endBuffer = this.buffer;
        // Shifts the held bytes that were not output to the front of the array.
        System.arraycopy(endBuffer, copiedBytes, endBuffer, 0, this.bufferSize);

        inputBuffer.get(this.buffer, this.bufferSize, endCount);
        this.bufferSize = (this.bufferSize + endCount);
        dstBuffer.flip();
    }

    @Override
    public final void onFlush() {
        if (reconfigurationPending) {
            reconfigurationPending = false;
            // A flush applies a pending configuration by sizing the tail buffer and the start skip
            // in bytes. Otherwise it only discards the held bytes.
            this.buffer = new byte[this.trimEndFrames * this.inputAudioFormat.bytesPerFrame];
            this.pendingSkip = this.trimStartFrames * this.inputAudioFormat.bytesPerFrame;
        }
        this.bufferSize = 0;
    }

    @Override
    public final void onReset() {
        // Clears the hold-back buffer when the processor is reset.
        this.buffer = Util.EMPTY_BYTE_ARRAY;
    }

    /** Returns the duration after trimming for a given input duration in microseconds. */
    @Override
    public final long getDurationAfterProcessorApplied(long inputDurationUs) {
        // Example: 2400 start frames plus 2400 end frames at 48000 Hz subtract 100000 µs; an input
        // of 50000 µs is clamped to 0.
        return Math.max(0L, inputDurationUs - Util.sampleCountToDurationUs(this.trimEndFrames + this.trimStartFrames, this.inputAudioFormat.sampleRate));
    }
}
