package unnamed;

public abstract class SessionFactory {
    /**
     * Subclasses decide whether each call returns a new or a reused ProbeTarget.
     */
    public abstract ProbeTarget createSession();
}
