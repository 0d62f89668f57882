/*
 * Recognises an image container by peeking fixed 4-byte values at the start of the input. Reading,
 * seeking and output go to an inner MediaFormat2 created with the matching image MIME type. The
 * formatId given at construction picks both that MIME type and the header layout that sniff
 * checks. read, seek and setOutput forward to the inner extractor in the same way for every
 * formatId.
 */
package unnamed;

import java.util.List;

public final class ImageExtractor implements StreamExtractor {

    /**
     * Picks the MIME type in the constructor and the header check in sniff.
     */
    public final int formatId;
    /**
     * Four-byte scratch buffer, reused for every header value that sniff compares.
     */
    public final ByteBufferReader headerBuffer;
    public final MediaFormat2 innerExtractor;

    private void resetState() {
    }

    private void flush() {
    }

    public ImageExtractor(int i) {
        this.formatId = i;
        // 1 builds an image/webp inner extractor; 0 or any other value builds image/avif.
        switch (i) {
            case 1:
                this.headerBuffer = new ByteBufferReader(4);
                this.innerExtractor = new MediaFormat2("image/webp", -1, -1);
                return;
            default:
                this.headerBuffer = new ByteBufferReader(4);
                this.innerExtractor = new MediaFormat2("image/avif", -1, -1);
                return;
        }
    }

    @Override
    public final void release() {
        switch (this.formatId) {
            case 0:
                flush();
                return;
            default:
                flush();
                return;
        }
    }

    /**
     * Returns this same instance, so a fork shares the inner extractor and its state.
     */
    @Override
    public final StreamExtractor fork() {
        return this;
    }

    @Override
    public final int read(ExtractorInput input, ConfigHolder2 seekPosition) {
        // Both branches delegate identically.
        switch (this.formatId) {
            case 0:
                return this.innerExtractor.read(input, seekPosition);
            default:
                return this.innerExtractor.read(input, seekPosition);
        }
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        // The input must be a BufferedExtractorInput, since it is cast for peeking.
        ByteBufferReader scratch = this.headerBuffer;
        switch (this.formatId) {
            case 0: {
                BufferedExtractorInput peekInput = (BufferedExtractorInput) input;
                // Format 0: the first 4 bytes are skipped, then two peeked 4-byte values must each
                // match a fixed constant.
                peekInput.advancePeekPosition(4, false);
                scratch.reset(4);
                peekInput.peekFully(scratch.data, 0, 4, false);
                if (scratch.readUnsignedInt() != 1718909296) {
                    return false;
                }
                scratch.reset(4);
                peekInput.peekFully(scratch.data, 0, 4, false);
                if (scratch.readUnsignedInt() != 1635150182) {
                    return false;
                }
                return true;
            }
            default: {
                // Other formats: the first 4 bytes must match a constant, the next 4 are skipped,
                // and a further 4-byte value must match a second constant.
                scratch.reset(4);
                BufferedExtractorInput peekInput = (BufferedExtractorInput) input;
                peekInput.peekFully(scratch.data, 0, 4, false);
                if (scratch.readUnsignedInt() != 1380533830) {
                    return false;
                }
                peekInput.advancePeekPosition(4, false);
                scratch.reset(4);
                peekInput.peekFully(scratch.data, 0, 4, false);
                if (scratch.readUnsignedInt() != 1464156752) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (this.formatId) {
            case 0:
                this.innerExtractor.seek(position, timeUs);
                return;
            default:
                this.innerExtractor.seek(position, timeUs);
                return;
        }
    }

    @Override
    public final List getTracks() {
        switch (this.formatId) {
            case 0:
                ListCursor cursor = CursorList.SHARED_CURSOR;
                return BackedList.SHARED;
            default:
                ListCursor cursor2 = CursorList.SHARED_CURSOR;
                return BackedList.SHARED;
        }
    }

    @Override
    public final void setOutput(ExtractorOutput output) {
        switch (this.formatId) {
            case 0:
                this.innerExtractor.setOutput(output);
                return;
            default:
                this.innerExtractor.setOutput(output);
                return;
        }
    }
}
