/*
 * Contract offering a plain transform and a suspending one that takes a continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Transformer {
    Object transform(Object input);

    Object transformSuspend(Object input, Continuation continuation);
}
