/*
 * A continuation for disconnectApi on a TunnelSpeedController. On resume it stores the value, sets
 * the sign bit of labelState and calls disconnectApi again with itself. A suspended marker is
 * passed through, and any other result is wrapped in ResultUtils.
 */
package unnamed;

public final class ResultWrapper extends Continuation2 {

   public Object result;

   public int labelState;

   public final TunnelSpeedController source;

   public ResultWrapper(TunnelSpeedController source, Continuation2 completion) {
      super(completion);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.labelState |= Integer.MIN_VALUE;
      value = this.source.disconnectApi(this);
      if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return value;
      } else {
         return new ResultUtils(value);
      }
   }
}
