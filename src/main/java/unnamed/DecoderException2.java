/*
 * Decoder exception for a failed media codec: the message names the codec, and errorCode is taken
 * from a MediaCodec.CodecException cause, otherwise 0.
 */
package unnamed;

import android.media.MediaCodec;

public class DecoderException2 extends androidx.media3.decoder.DecoderException {
    public final int errorCode;

    public DecoderException2(IllegalStateException exception, androidx.media3.exoplayer.mediacodec.MediaCodecInfo codecInfo) {
        // With no codec info, concatenation yields "Decoder failed: null".
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.name), exception);
        if (exception instanceof MediaCodec.CodecException) {
            ((MediaCodec.CodecException) exception).getDiagnosticInfo();
        }
        this.errorCode = (exception instanceof MediaCodec.CodecException) ? ((MediaCodec.CodecException) exception).getErrorCode() : 0;
    }
}
