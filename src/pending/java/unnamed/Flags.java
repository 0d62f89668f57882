package unnamed;

/**
 * Readiness is reported by isReady, and the ConstantFlags value by getResult.
 */
public interface Flags {
    boolean isReady();

    ConstantFlags getResult();
}
