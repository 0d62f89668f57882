/*
 * Lifecycle contract of start, stop and release hooks that a component implements.
 */
package unnamed;

public interface ManagedComponent {
    void start();

    void stop();

    void release();
}
