package unnamed;

/**
 * Readiness is reported by isReady, and the NodeList value by getResult.
 */
public interface Flags {
    boolean isReady();

    kotlinx.coroutines.NodeList getResult();
}
