/*
 * Two-outcome callback: continue with a RoutePostcard, or stop with a Throwable.
 */
package unnamed;

public interface ContinueInterruptListener {

    void onContinue(RoutePostcard postcard);

    void onInterrupt(Throwable throwable);
}
