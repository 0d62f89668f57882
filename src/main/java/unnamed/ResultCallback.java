/*
 * Single-method callback that receives a result object and a CallbackHandle.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object result, CallbackHandle disposable);
}
