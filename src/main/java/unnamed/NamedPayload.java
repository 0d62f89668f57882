package unnamed;

/**
 * Payload known only by its name. Wrapped format and bytes are always null, and toString returns the
 * name.
 */
public abstract class NamedPayload implements androidx.media3.common.Metadata.Entry {

    public final String name;

    public NamedPayload(String name) {
        this.name = name;
    }

    @Override
    public final androidx.media3.common.Format getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public void populateMediaMetadata(androidx.media3.common.MediaMetadata.Builder event) {
    }

    @Override
    public String toString() {
        return name;
    }
}
