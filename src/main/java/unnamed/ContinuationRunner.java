/*
 * A suspending state machine that runs the stored two-argument block once, passing it completion
 * and itself, then returns whatever value it is resumed with.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ContinuationRunner extends ContinuationImpl {
   
   public int label;
   
   public final Function2 scope;
   
   public final Continuation completion;
   
   public ContinuationRunner(Continuation continuation, CoroutineContext context, Function2 block, Continuation completion) {
      super(continuation, context);
      this.scope = block;
      this.completion = completion;
   }
   
   @Override
   public final Object invokeSuspend(Object result) {
      // Label 0 starts the block, and label 1 means the block suspended and this resume carries
      // its outcome; any later resume is rejected.
      switch (this.label) {
         case 0:
            this.label = 1;
            ResultKt.throwOnFailure(result);
            // If the block suspends, its return value goes straight to the caller, and the
            // eventual result arrives through case 1.
            return this.scope.invoke(this.completion, this);
         case 1:
            this.label = 2;
            ResultKt.throwOnFailure(result);
            return result;
         default:
            CoroutineErrors.illegalState("This coroutine had already completed");
            return null;
      }
   }
}
