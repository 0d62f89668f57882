package unnamed;

/** A declaration that owns type parameters, for a child context's resolver (ShareCollector). */
public interface SharingScope {
}
