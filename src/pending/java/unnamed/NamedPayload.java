package unnamed;

/**
 * Payload known only by its name. Body and raw data are always null, and toString returns the
 * name.
 */
public abstract class NamedPayload implements Payload {

    public final String name;

    public NamedPayload(String name) {
        this.name = name;
    }

    @Override
    public final AudioConfig getBody() {
        return null;
    }

    @Override
    public final byte[] getRawData() {
        return null;
    }

    @Override
    public void onEvent(PayloadEvent event) {
    }

    @Override
    public String toString() {
        return name;
    }
}
