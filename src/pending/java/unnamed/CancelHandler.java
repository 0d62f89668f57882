/*
 * Cancellation callback that forwards onCancelled to cancel() on the HttpCall it was created with.
 */
package unnamed;

public final class CancelHandler extends CancellationCallback {
    public final HttpCall target;

    public CancelHandler(HttpCall target) {
        this.target = target;
    }

    @Override
    public final void onCancelled() {
        this.target.cancel();
    }
}
