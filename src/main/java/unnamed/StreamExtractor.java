package unnamed;

import androidx.media3.extractor.ExtractorInput;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * An extractor that sniffs, reads and seeks within an input and sends its tracks to an
 * ExtractorOutput.
 */
public interface StreamExtractor {

    boolean sniff(ExtractorInput input) throws EOFException;

    List getTracks();

    void setOutput(androidx.media3.extractor.ExtractorOutput output);

    void release();

    StreamExtractor fork();

    void seek(long position, long timeUs);

    int read(ExtractorInput input, androidx.media3.extractor.PositionHolder seekPosition) throws IOException;
}
