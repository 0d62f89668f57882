/*
 * Streams body bytes straight into the codec's buffered output under its own delegating timeout.
 * After close, write fails through StateChecks, flush does nothing, and a second close returns at
 * once.
 */
package unnamed;

public final class BodySink implements FlushableSink {
    public boolean closed;
    public final HttpStreamCodec connection;
    public final DelegatingTimeout timeout;

    public BodySink(HttpStreamCodec codec) {
        this.connection = codec;
        // Wraps the output's timeout so that close can detach it and have this sink report NONE
        // from then on.
        timeout = new DelegatingTimeout(((BufferedOutput) codec.sink).timeout());
    }

    @Override // unnamed.FlushableSink
    public final void write(SegmentBuffer buffer, long j) {
        if (this.closed) {
            StateChecks.fail("closed");
            return;
        }
        // Checks j against the buffer's size from offset 0 before any bytes reach the codec.
        SocketCloser.checkBounds(buffer.size, 0L, j);
        ((BufferedOutput) this.connection.sink).write(buffer, j);
    }

    @Override // unnamed.FlushableSink
    public final StreamTimeout timeout() {
        return this.timeout;
    }

    @Override // unnamed.FlushableSink
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // Detach the delegate timeout and reset it before marking the stream state.
        DelegatingTimeout delegatingTimeout = this.timeout;
        StreamTimeout previous = delegatingTimeout.delegate;
        delegatingTimeout.delegate = StreamTimeout.NONE;
        previous.clearTimeout();
        previous.clearDeadline();
        // Reached only on the first close, because later calls return at the closed check above.
        this.connection.state = 3;
    }

    @Override // unnamed.FlushableSink
    public final void flush() {
        if (this.closed) {
            return;
        }
        ((BufferedOutput) this.connection.sink).flush();
    }
}
