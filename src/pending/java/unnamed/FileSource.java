/*
 * Request body that streams a file: its length comes from the file, it reports no content type,
 * and writeTo copies the whole file into the sink.
 */
package unnamed;

import java.io.File;

public final class FileSource extends RequestBody {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public final long length() {
        return this.file.length();
    }

    @Override
    public final ContentType getMetadata() {
        return null;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
        InputSource openSource = CoroutineUtils.openSource(this.file);
        try {
            bufferedSink.writeAll(openSource);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                DelayKt.closeFinally(openSource, th);
            }
        }
        // After a good copy the source is closed here.
        openSource.close();
    }
}
