package unnamed;

public final class AudioWriteException extends Exception {

    public final boolean recoverable;
    public final int errorCode;
    public final AudioConfig format;

    /**
     * Keeps the code, the audio format and the recoverable flag for whoever catches it.
     */
    public AudioWriteException(int errorCode, AudioConfig format, boolean recoverable) {
        super(AppLogger.concat(errorCode, "AudioTrack write failed: "));
        this.recoverable = recoverable;
        this.errorCode = errorCode;
        this.format = format;
    }
}
