/*
 * Exceptional completion for a cancelled continuation. A null cause is replaced by a
 * CancellationException naming the continuation, and handled passes to the superclass. A volatile
 * resumed flag starts at 0, with an atomic field updater for changing it.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ou extends kotlinx.coroutines.CompletedExceptionally {
   private volatile int _resumed$volatile = 0;
   public static final AtomicIntegerFieldUpdater resumedUpdater =
      AtomicIntegerFieldUpdater.newUpdater(ou.class, "_resumed$volatile");

   public ou(kotlin.coroutines.Continuation continuation, Throwable cause, boolean handled) {
      super(
         cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause,
         handled
      );
   }
}
