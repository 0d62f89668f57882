/*
 * Declares a pair of argument-less hooks, prepare and release.
 */
package unnamed;

public interface StateCallback {
    void prepare();

    void release();
}
