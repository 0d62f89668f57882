/*
 * Continuation used by CollectableFlow.collectInternal. invokeSuspend stores the resumed value in
 * param, sets the top bit of label while keeping its other bits, and calls collectInternal again
 * with this object.
 */
package unnamed;

public final class SuspendInvoker extends Continuation2 {
   public int label;
   public Object param;
   public Object result;
   public final CollectableFlow owner;

   public SuspendInvoker(CollectableFlow owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.param = value;
      this.label |= Integer.MIN_VALUE;
      return CollectableFlow.collectInternal(this.owner, null, this);
   }
}
