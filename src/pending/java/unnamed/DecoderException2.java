package unnamed;

import android.media.MediaCodec;

public class DecoderException2 extends BaseDecoderException {
    public final int errorCode;

    public DecoderException2(IllegalStateException exception, CodecInfo codecInfo) {
        // When codecInfo is null, the message reads "Decoder failed: null".
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.name), exception);
        if (exception instanceof MediaCodec.CodecException) {
            ((MediaCodec.CodecException) exception).getDiagnosticInfo();
        }
        // Only MediaCodec.CodecException carries an error code. Any other IllegalStateException
        // yields 0.
        this.errorCode = (exception instanceof MediaCodec.CodecException) ? ((MediaCodec.CodecException) exception).getErrorCode() : 0;
    }
}
