/*
 * Reads the Opus header packets of an Ogg stream and computes packet durations. readHeaders builds
 * the audio format from the identification packet, then takes the bitrate from the first comment
 * packet seen. It returns false at the first packet matching neither signature. headerRead makes
 * the comment step run only once until resetState(true) clears it. matchesPrefix tests each
 * signature without moving the reader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusReader extends HeaderReader {
    /**
     * Eight-byte signatures compared against the start of each header packet.
     */
    public static final byte[] OPUS_HEAD = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] OPUS_TAGS = {79, 112, 117, 115, 84, 97, 103, 115};

    public boolean headerRead;

    @Override
    public final long getDurationUs(ByteBufferReader frame) {
        byte[] data = frame.data;
        byte toc = data[0];
        // A one-byte frame passes 0 as the second byte to parseSamples.
        byte byte1 = data.length > 1 ? data[1] : (byte) 0;

        long samplesPerFrame = ScopeUtilsKt.parseSamples(toc, byte1);
        return sampleRate * samplesPerFrame / 1000000L;
    }

    @Override
    public final void resetState(boolean reset) {
        super.resetState(reset);
        if (reset) {
            this.headerRead = false;
        }
    }

    @Override
    public final boolean readHeaders(ByteBufferReader frame, long granulePosition, ConnectivityBinding setup) throws MalformedDataException {
        if (matchesPrefix(frame, OPUS_HEAD)) {
            // Copies only the bytes up to limit; reading index 9 below needs at least ten of them.
            byte[] data = Arrays.copyOf(frame.data, frame.limit);
            // Masking reads the byte as unsigned, giving 0 to 255.
            int channelCount = data[9] & 0xFF;
            ArrayList<byte[]> headers = ScopeUtilsKt.parseHeaders(data);

            if ((AudioConfig) setup.format == null) {
                AudioConfigBuilder rv = new AudioConfigBuilder();
                rv.containerMimeType = MimeTypes.of("audio/ogg");
                rv.sampleMimeType = MimeTypes.of("audio/opus");
                rv.channelCount = channelCount;
                // Fixed at 48000 Hz, the rate Opus output is decoded at.
                rv.sampleRate = 48000;
                rv.initData = headers;
                setup.format = new AudioConfig(rv);
                return true;
            }
        } else {
            if (!matchesPrefix(frame, OPUS_TAGS)) {
                ((AudioConfig) setup.format).getClass();
                return false;
            }

            ((AudioConfig) setup.format).getClass();
            if (!this.headerRead) {
                this.headerRead = true;
                // Skips the eight signature bytes so comment parsing starts just after them.
                frame.skip(8);
                VorbisComment comment = VorbisUtil.parseComment(Lists.asList((String[]) VorbisUtil.readComments(frame, false, false).data));
                if (comment != null) {
                    AudioConfigBuilder builder = ((AudioConfig) setup.format).toBuilder();
                    builder.bitrate = comment.parseBitrate(((AudioConfig) setup.format).metadata);
                    setup.format = new AudioConfig(builder);
                    return true;
                }
            }
        }

        // A repeated identification packet or a later comment packet still counts as a header.
        return true;
    }

    public static boolean matchesPrefix(ByteBufferReader buffer, byte[] expected) {
        if (buffer.remaining() < expected.length) {
            return false;
        } else {
            int position = buffer.position;
            byte[] prefix = new byte[expected.length];
            buffer.readBytes(prefix, 0, expected.length);
            // Restoring the position makes the check non-consuming, so a failed match leaves the
            // packet ready for the next test.
            buffer.setPosition(position);
            return Arrays.equals(prefix, expected);
        }
    }
}
