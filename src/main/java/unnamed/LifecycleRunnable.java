package unnamed;

/**
 * Kind 0 only reads FileWriteConfig.enabled before returning (LogCollectionTask submits it to the
 * log writer's executor to wait for the writes queued before it); every other kind returns at once.
 */
public final class LifecycleRunnable implements Runnable {
   public final int kind;

   /**
    * The host argument is not kept; this constructor always sets kind 1.
    */
   public LifecycleRunnable(RunnableHost host) {
      this.kind = 1;
   }

   private final void noOp() {
   }

   private final void noOpOther() {
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            {
               boolean flag = FileWriteConfig.enabled;
               return;
            }
         default:
            return;
      }
   }

   public LifecycleRunnable(int kind) {
      this.kind = kind;
   }
}
