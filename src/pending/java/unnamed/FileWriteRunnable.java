/*
 * Runnable with two jobs picked by kind: 0 writes a string to a file at the given offset, and 1
 * reports that content was rendered through a RenderNotifier's event collector.
 */
package unnamed;

import java.io.File;

public final class FileWriteRunnable implements Runnable
{
    public final int kind;
    public final long offset;
    public final Object content;
    public final Object owner;
    
    public FileWriteRunnable(final RenderNotifier owner, final Object content, final long offset) {
        this.kind = 1;
        this.owner = owner;
        this.content = content;
        this.offset = offset;
    }
    
    public FileWriteRunnable(final File owner, final long offset, final String content) {
        this.kind = 0;
        this.owner = owner;
        this.offset = offset;
        this.content = content;
    }
    
    @Override
    public final void run() {
        final int kind = this.kind;
        final long offset = this.offset;
        final Object content = this.content;
        final Object owner = this.owner;
        switch (kind) {
            default: {
                final PlayerComponents components = ((RenderNotifier)owner).components;
                final FeatureFlags flags = components.featureFlags;
                final EventCollector collector = flags.eventCollector;
                // One event time object is created and shared with the OutputRenderedEvent that is
                // sent alongside it.
                final EventTime eventTime = collector.createEventTime();
                collector.sendEvent(eventTime, 26, new OutputRenderedEvent(eventTime, content, offset));
                // Identity comparison: the extra listener event goes out only when the rendered
                // content is the very object currently set as output.
                if (flags.currentOutput == content) {
                    flags.listenerSet.send(26, new ListenerEvent(29));
                }
                break;
            }
            case 0: {
                final File file = (File)owner;
                final String text = (String)content;
                try {
                    // Any Throwable from the write is swallowed, so run returns normally and a
                    // failed write leaves no trace.
                    TextFiles.write(FileWriteConfig.create(file, offset), text);
                }
                catch (final Throwable ignored) {
                    // write failures are ignored
                }
            }
        }
    }
}
