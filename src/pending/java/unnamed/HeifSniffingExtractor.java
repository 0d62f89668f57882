/*
 * Stream extractor whose behaviour is picked by a flag bit. With bit 0 set it delegates to a
 * MediaFormat2 built for image/heif and sniffs with a HEIF check; otherwise it delegates to a
 * DefaultStreamExtractor that also sniffs. read, seek, setOutput and release pass straight to the
 * delegate, and getTracks always returns the shared empty list.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

public final class HeifSniffingExtractor implements StreamExtractor {
    public final StreamExtractor delegate;
    public final boolean useHeifSniffer;

    public HeifSniffingExtractor(final int n) {
        // Only the lowest bit counts: n = 3 enables HEIF sniffing and n = 2 does not.
        this.useHeifSniffer = ((n & 0x1) != 0x0);
        this.delegate = (StreamExtractor)(this.useHeifSniffer ? new MediaFormat2("image/heif", -1, -1) : new DefaultStreamExtractor());
    }

    @Override
    public final void release() {
        this.delegate.release();
    }

    @Override
    public final StreamExtractor fork() {
        // Returns the same instance rather than a new one, so every fork shares one delegate.
        return this;
    }

    @Override
    public final int read(final ExtractorInput extractorInput, final ConfigHolder2 configHolder2) throws IOException {
        return this.delegate.read(extractorInput, configHolder2);
    }

    @Override
    public final boolean sniff(final ExtractorInput extractorInput) throws EOFException {
        // In HEIF mode the input must be a DefaultExtractorInput, or the cast throws
        // ClassCastException.
        return this.useHeifSniffer ? AppLister.isHeifFile((DefaultExtractorInput)extractorInput, false) : this.delegate.sniff(extractorInput);
    }

    @Override
    public final void seek(final long n, final long n2) {
        this.delegate.seek(n, n2);
    }

    @Override
    public final List getTracks() {
        final TrackType trackType = Constants.trackType;
        return TrackListHolder.EMPTY_TRACKS;
    }

    @Override
    public final void setOutput(final ExtractorOutput extractorOutput) {
        this.delegate.setOutput(extractorOutput);
    }
}
