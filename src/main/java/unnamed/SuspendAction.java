/*
 * Single-method contract for an action run with a coroutine continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendAction {

    Object runSuspend(Continuation cont);
}
