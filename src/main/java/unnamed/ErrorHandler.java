/*
 * Declares a coroutine context element whose reportFailure receives a thrown failure.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ErrorHandler extends kotlin.coroutines.CoroutineContext.Element {
    void reportFailure(Throwable th) throws IllegalAccessException, InvocationTargetException;
}
