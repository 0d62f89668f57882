/*
 * Checked exception for a failed AudioTrack write, carrying the error code, the media format in
 * use and whether the failure is recoverable.
 */
package unnamed;

public final class AudioWriteException extends Exception {

    public final boolean recoverable;
    public final int errorCode;
    public final androidx.media3.common.Format format;

    public AudioWriteException(int errorCode, androidx.media3.common.Format format, boolean recoverable) {
        super(ApiServiceExt.keyWithPrefix("AudioTrack write failed: ", errorCode));
        this.recoverable = recoverable;
        this.errorCode = errorCode;
        this.format = format;
    }
}
