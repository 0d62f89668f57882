/*
 * Callback for start and stop events, and for state changes delivered as an ErrorResult.
 */
package unnamed;

public interface LifecycleListener {
    void onStop();
    void onStateChanged(ErrorResult state);
    void onStart();
}
