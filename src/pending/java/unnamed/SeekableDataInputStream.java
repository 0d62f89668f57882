/*
 * Adds seeking to OrderedDataInputStream by marking the start of the stream with an unlimited read
 * limit. Moving backwards resets to that mark and skips forward. The stream must support mark and
 * reset, or construction fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableDataInputStream extends OrderedDataInputStream {
	public SeekableDataInputStream(InputStream stream) {
		super(stream);
		if (!stream.markSupported()) {
			CoroutineErrors.raise("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
			throw null;
		} else {
			this.dataStream.mark(Integer.MAX_VALUE);
		}
	}

	public final void seek(long target) throws IOException {
		// Seeking backwards rewinds to the marked start and skips forward again.
		if (this.position > target) {
			this.position = 0;
			this.dataStream.reset();
		} else {
			target -= this.position;
		}

		this.skipFully((int)target);
	}

	public SeekableDataInputStream(byte[] bytes) {
		super(bytes);
		this.dataStream.mark(Integer.MAX_VALUE);
	}
}
