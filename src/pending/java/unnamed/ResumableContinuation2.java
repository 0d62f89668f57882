/*
 * Continuation that stores the resume result in value, sets the top bit of resumeState, and
 * re-enters the owner's execute with itself.
 */
package unnamed;

public final class ResumableContinuation2 extends Continuation2 {
   public final CoroutineFunction owner;
   public Object value;
   public int resumeState;

   public ResumableContinuation2(CoroutineFunction owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public Object resumeWith(Object result) {
      this.value = result;
      this.resumeState |= Integer.MIN_VALUE;
      return this.owner.execute(this);
   }
}
