/*
 * Converts several PCM input encodings to two-byte samples as a media3 audio processor.
 * onConfigure accepts a fixed set of encodings and reports output encoding 2 at the same sample
 * rate and channel count. When the input is already encoding 2 it returns NOT_SET, which leaves
 * the processor inactive. queueInput first sizes the output from the input byte count, then writes
 * two bytes per input sample and consumes the whole input.
 */
package unnamed;

import java.nio.ByteBuffer;
import androidx.media3.common.audio.AudioProcessor;

public final class PcmConverter extends androidx.media3.common.audio.BaseAudioProcessor {
    @Override
    public final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat format) throws AudioProcessor.UnhandledAudioFormatException {
        int encoding = format.encoding;
        // Any encoding outside this list throws UnhandledAudioFormatException.
        if (encoding != 3 && encoding != 2 && encoding != 268435456 && encoding != 21 && encoding != 1342177280 && encoding != 22 && encoding != 1610612736 && encoding != 4 && encoding != 1879048192) {
            throw new AudioProcessor.UnhandledAudioFormatException(format);
        }
        if (encoding == 2) {
            return AudioProcessor.AudioFormat.NOT_SET;
        }
        return new AudioProcessor.AudioFormat(format.sampleRate, format.channelCount, 2);
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Output bytes are the input bytes times two, divided by the input sample width. For
        // example, 12 bytes of 3-byte samples give (12 / 3) * 2 = 8. One-byte samples double in
        // size, and 8-byte doubles shrink by four.
        int outputSize = limit - position;
        switch (inputAudioFormat.encoding) {
            case 3:
                outputSize *= 2;
                break;
            case 4:
                outputSize /= 2;
                break;
            case 21:
                outputSize = (outputSize / 3) * 2;
                break;
            case 22:
                outputSize /= 2;
                break;
            case 268435456:
                break;
            case 1342177280:
                outputSize = (outputSize / 3) * 2;
                break;
            case 1610612736:
                outputSize /= 2;
                break;
            case 1879048192:
                outputSize /= 4;
                break;
            default:
                Preconditions.throwIllegalState();
                return;
        }
        // replaceOutputBuffer supplies a buffer of at least outputSize bytes for this call.
        ByteBuffer outputBuffer = replaceOutputBuffer(outputSize);
        // Reads use absolute indexes, so inputBuffer's position does not move until the end.
        switch (inputAudioFormat.encoding) {
            case 3:
                while (position < limit) {
                    outputBuffer.put((byte) 0);
                    // One-byte samples are widened by writing a zero low byte, then the byte minus
                    // 128 as the high byte. So 0 becomes 0x80 and 255 becomes 0x7F.
                    outputBuffer.put((byte) ((inputBuffer.get(position) & 255) - 128));
                    position++;
                }
                break;
            case 4:
                while (position < limit) {
                    // The float is clamped to [-1, 1], scaled by 32767 and truncated toward zero:
                    // 0.5 gives 16383, and 2.0 clamps to 32767. The low byte is written first.
                    short sample = (short) (androidx.media3.common.util.Util.constrainValue(inputBuffer.getFloat(position), -1.0f, 1.0f) * 32767.0f);
                    outputBuffer.put((byte) (sample & 255));
                    outputBuffer.put((byte) ((sample >> 8) & 255));
                    position += 4;
                }
                break;
            case 21:
                while (position < limit) {
                    // Keeps the last two bytes of each 3-byte sample in their order and drops the
                    // first.
                    outputBuffer.put(inputBuffer.get(position + 1));
                    outputBuffer.put(inputBuffer.get(position + 2));
                    position += 3;
                }
                break;
            case 22:
                while (position < limit) {
                    outputBuffer.put(inputBuffer.get(position + 2));
                    outputBuffer.put(inputBuffer.get(position + 3));
                    position += 4;
                }
                break;
            default:
                Preconditions.throwIllegalState();
                return;
            // These three encodings copy the first two bytes of each sample in swapped order and
            // skip any remaining bytes.
            case 268435456:
                while (position < limit) {
                    outputBuffer.put(inputBuffer.get(position + 1));
                    outputBuffer.put(inputBuffer.get(position));
                    position += 2;
                }
                break;
            case 1342177280:
                while (position < limit) {
                    outputBuffer.put(inputBuffer.get(position + 1));
                    outputBuffer.put(inputBuffer.get(position));
                    position += 3;
                }
                break;
            case 1610612736:
                while (position < limit) {
                    outputBuffer.put(inputBuffer.get(position + 1));
                    outputBuffer.put(inputBuffer.get(position));
                    position += 4;
                }
                break;
            case 1879048192:
                while (position < limit) {
                    short sample = (short) (Math.max(-1.0d, Math.min(inputBuffer.getDouble(position), 1.0d)) * 32767.0d);
                    outputBuffer.put((byte) (sample & 255));
                    outputBuffer.put((byte) ((sample >> 8) & 255));
                    position += 8;
                }
                break;
        }
        // Marks all input as consumed, and flips the output so it can be read from the start.
        inputBuffer.position(inputBuffer.limit());
        outputBuffer.flip();
    }
}
