/*
 * Supplies a coroutine context through its single method.
 */
package unnamed;

public interface TrafficSourceProvider {
    kotlin.coroutines.CoroutineContext getDispatcher();
}
