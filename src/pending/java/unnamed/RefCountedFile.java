/*
 * Shares one RandomAccessFile among handles and counts how many are out, so closing the file can
 * wait until none remain. The ReentrantLock guards the closed flag and the count, while file I/O
 * runs under the object's monitor.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class RefCountedFile implements Closeable {
    public final RandomAccessFile file;
    public final ReentrantLock lock = new ReentrantLock();
    public int refCount;
    public boolean closed;

    public RefCountedFile(RandomAccessFile file) {
        this.file = file;
    }

    /**
     * Fails once closed. The count rises under the lock before the handle is built, so a
     * concurrent close sees the new handle.
     */
    public final FileHandle acquireHandle(long offset) {
        this.lock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            this.refCount++;
        } finally {
            this.lock.unlock();
        }
        return new FileHandle(this, offset);
    }

    @Override
    public final void close() throws IOException {
        this.lock.lock();
        try {
            if (this.closed) {
                return;
            }
            this.closed = true;
            int refCount = this.refCount;
            // Handles still open: the file is closed later
            if (refCount != 0) {
                return;
            }
        } finally {
            this.lock.unlock();
        }
        // The actual close runs outside the ReentrantLock, under the same monitor that size uses
        // for file access.
        synchronized (this) {
            this.file.close();
        }
    }

    /**
     * Throws IllegalStateException after close, even while handles keep the file open.
     */
    public final long size() throws IOException {
        this.lock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            this.lock.unlock();
        }
        synchronized (this) {
            return this.file.length();
        }
    }
}
