/*
 * Declares the coroutine-context operations of folding, key lookup, key removal and combining,
 * with removal and combining returning this same type.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public interface CoroutineScopeContext {
   Object fold(Object initial, Function2 operation);

   CoroutineContext.Element get(CoroutineContext.Key key);

   CoroutineScopeContext minusKey(CoroutineContext.Key key);

   CoroutineScopeContext plus(CoroutineScopeContext context);
}
