package unnamed;

public abstract class SessionFactory {
    /**
     * Subclasses decide whether each call returns a new or a reused coil.request.ImageRequest.
     */
    public abstract coil.request.ImageRequest createSession();
}
