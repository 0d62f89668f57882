package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * An extractor that sniffs, reads and seeks within an input and sends its tracks to an
 * ExtractorSink.
 */
public interface StreamExtractor {

    boolean sniff(ExtractorInput input) throws EOFException;

    List getTracks();

    void setOutput(ExtractorSink output);

    void release();

    StreamExtractor fork();

    void seek(long position, long timeUs);

    int read(ExtractorInput input, ConfigHolder2 seekPosition) throws IOException;
}
