/*
 * Holds data that starts as a pending source and is copied to a temporary file in a cache
 * directory on the first getPrimary call. After that copy, the file backs later reads: getSource
 * reopens it when no source is held, and getSecondary returns it. Every accessor is synchronized
 * on the instance and throws once close has run. close releases a held source and deletes the
 * file.
 */
package unnamed;

import java.io.File;

public final class LazyDiskCache extends ResourceHolder {
    public boolean closed;
    public AnalyticsLogger directoryProvider;
    public InputStreamSource pending;
    public final ScopeUtilsKt lookup;
    public CachePath file;

    public LazyDiskCache(InputStreamSource pending, AnalyticsLogger directoryProvider, ScopeUtilsKt lookup) {
        this.lookup = lookup;
        this.pending = pending;
        this.directoryProvider = directoryProvider;
    }

    /**
     * Lets checked exceptions from the copy escape getPrimary without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public final ScopeUtilsKt getLookup() {
        return this.lookup;
    }

    @Override
    public final synchronized CachePath getPrimary() {
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }

            // Later calls return the same file, so the pending data is copied at most once.
            CachePath cached = this.file;
            if (cached != null) {
                return cached;
            }
            File directory = (File) this.directoryProvider.invoke();
            if (directory.isDirectory()) {
                // createTempFile with a null suffix creates the file with a '.tmp' ending inside
                // the directory.
                CachePath temp = CommDomain.parseFileUrl(File.createTempFile("tmp", (String) null, directory));
                InputStreamSource source = (InputStreamSource) this.pending;

                Sink sink = FileSystems.fileSystem.sink(temp);
                BufferedFileSink writer = new BufferedFileSink(sink);

                // A write failure wins; a failure while closing is attached to it.
                Throwable error = null;
                try {
                    writer.writeAll(source);
                } catch (Throwable writeError) {
                    error = writeError;
                    try {
                        writer.close();
                    } catch (Throwable closeError) {
                        AppLister.addSuppressed(writeError, closeError);
                    }
                }
                // The writer is closed here only after a successful write, and a close failure
                // then becomes the error.
                if (error == null) {
                    try {
                        writer.close();
                    } catch (Throwable closeError) {
                        error = closeError;
                    }
                }
                if (error != null) throw error;
                // The source and directory provider are released only after the file is complete.
                // A failed copy leaves both fields as they were.
                this.pending = null;
                this.file = temp;
                this.directoryProvider = null;
                return temp;
            } else {
                throw new IllegalStateException("cacheDirectory must be a directory.");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        if (this.pending != null) {
            ImageUtils.closeQuietly(this.pending);
        }
        // A file exists only after getPrimary succeeded; before that, only the pending source is
        // closed.
        if (this.file != null) {
            FileSystems.fileSystem.delete(this.file);
        }
    }

    @Override
    public final synchronized CachePath getSecondary() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // Null until getPrimary has written the file.
        return this.file;
    }

    @Override
    public final synchronized InputStreamSource getSource() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        // A held source is returned as is, so repeated calls share one source object.
        if (this.pending != null) {
            return this.pending;
        }
        CachePath path = this.file;
        Source source = CoroutineUtils.openSource(path.toFile());
        // After the copy, the file is reopened and the new source is stored in pending, so close
        // will release it.
        return this.pending = new ForwardingSource(source);
    }
}
