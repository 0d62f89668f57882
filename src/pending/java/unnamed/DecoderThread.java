/*
 * Drives an AsyncDecoder on its own named thread by calling decodeLoop until it returns false,
 * then ends. An interrupt is rethrown as IllegalStateException, which leaves the thread with an
 * uncaught exception.
 */
package unnamed;

public final class DecoderThread extends Thread {
    public final AsyncDecoder decoder;

    public DecoderThread(AsyncDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        AsyncDecoder decoder = this.decoder;
        try {
            while (decoder.decodeLoop()) {}
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
