/*
 * Continuation wrapper whose invokeSuspend rethrows a failed result and otherwise returns the
 * result value unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeWrapper2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ResumeWrapper2(Continuation continuation) {
        super(continuation);
    }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
      return result;
   }
}
