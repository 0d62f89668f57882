/*
 * Cuts raw PCM from a WAV data chunk into timed samples. The constructor validates the block size,
 * sizes a buffer of about a tenth of a second and builds the track format. sampleData fills that
 * buffer through the sink and emits whole blocks as one sample. seek restarts timing, and
 * finishChunk publishes the seek map, format and duration.
 */
package unnamed;

import java.math.RoundingMode;

public final class PcmWavWriter implements WavOutputWriter {
    /**
     * Counts frames, not bytes: it grows by the number of whole blocks emitted, and the timestamp
     * divides it by the frame rate.
     */
    public long bytesWritten;
    public final int bytesPerBuffer;
    public final OutputTarget output;
    public final SampleSink trackOutput;
    public final WavFormat wavFormat;
    public long startTimeUs;
    public int bufferedBytes;
    public final AudioConfig trackFormat;

    public PcmWavWriter(OutputTarget outputTarget, SampleSink sampleSink, WavFormat format, String str, int i) throws MalformedDataException {
        this.output = outputTarget;
        this.trackOutput = sampleSink;
        this.wavFormat = format;
        int i2 = format.numChannels;
        int i3 = format.frameRateHz;
        // Bytes per frame: for stereo 16-bit audio this is 2*16/8 = 4, which the header's block
        // size must match.
        int i4 = (format.bitsPerSample * i2) / 8;
        int i5 = format.blockSize;
        if (i5 != i4) {
            throw MalformedDataException.wrap(null, "Expected block size: " + i4 + "; got: " + i5);
        }
        // At 44100 Hz and 4 bytes per frame, i6 is 176400 bytes per second and the bitrate i7 is
        // 1411200. bytesPerBuffer is then max(4, 17640) = 17640, and the max keeps at least one
        // frame at very low rates.
        int i6 = i3 * i4;
        int i7 = i6 * 8;
        this.bytesPerBuffer = Math.max(i4, i6 / 10);
        AudioConfigBuilder builder = new AudioConfigBuilder();
        builder.containerMimeType = MimeTypeUtils.normalize("audio/wav");
        builder.sampleMimeType = MimeTypeUtils.normalize(str);
        builder.averageBitrate = i7;
        builder.peakBitrate = i7;
        builder.maxInputSize = this.bytesPerBuffer;
        builder.channelCount = i2;
        builder.sampleRate = i3;
        builder.pcmEncoding = i;
        this.trackFormat = new AudioConfig(builder);
    }

    @Override // unnamed.WavOutputWriter
    public final void seek(long j) {
        this.startTimeUs = j;
        this.bufferedBytes = 0;
        this.bytesWritten = 0L;
    }

    @Override // unnamed.WavOutputWriter
    public final boolean sampleData(InputReader inputReader, long j) {
        long j2 = j;
        // Stops when the buffer is full, when j is used up, or when the sink returns -1 at end of
        // input, which also makes the method report done.
        while (j2 > 0) {
            int i = this.bufferedBytes;
            int i2 = this.bytesPerBuffer;
            if (i >= i2) {
                break;
            }
            int toRead = (int) Math.min(i2 - i, j2);
            int read = this.trackOutput.writeSampleData(inputReader, toRead, true);
            if (read == -1) {
                j2 = 0;
            } else {
                this.bufferedBytes += read;
                j2 -= (long) read;
            }
        }
        WavFormat format = this.wavFormat;
        int i3 = format.blockSize;
        int i4 = this.bufferedBytes / i3;
        if (i4 > 0) {
            long j3 = this.startTimeUs;
            SampleSink sampleSink = this.trackOutput;
            String description = CryptoConstants.DESCRIPTION;
            // Adds the frames emitted so far, converted to microseconds and rounded down, to the
            // seek start; 4410 frames at 44100 Hz add 100000.
            long timeUs = j3 + CryptoConstants.scaleLargeValue(this.bytesWritten, 1000000L, format.frameRateHz, RoundingMode.DOWN);
            int i5 = i4 * i3;
            // Partial blocks stay buffered: with blockSize 4 and 10 bytes buffered, an 8-byte
            // sample is emitted and 2 bytes carry over.
            int i6 = this.bufferedBytes - i5;
            sampleSink.writeSampleMetadata(timeUs, 1, i5, i6, null);
            this.bytesWritten += (long) i4;
            this.bufferedBytes = i6;
        }
        return j2 <= 0;
    }

    @Override // unnamed.WavOutputWriter
    public final void finishChunk(int i, long j) {
        WavSeekMap seekMap = new WavSeekMap(this.wavFormat, 1, i, j);
        this.output.publishSeekMap(seekMap);
        this.trackOutput.setFormat(this.trackFormat);
        this.trackOutput.setDurationUs(seekMap.durationUs);
    }
}
