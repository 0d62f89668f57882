package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeWrapper2 extends nx2 {

    public ResumeWrapper2(Continuation continuation) {
        super(continuation);
    }

   @Override
   public final Object o(Object result) {
      CoroutineUtils.throwOnFailure(result);
      return result;
   }
}
