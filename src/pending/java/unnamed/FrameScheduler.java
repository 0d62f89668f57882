/*
 * Holds the state for frame callbacks: a FrameClock, a callback list, frame and commit hooks bound
 * to this scheduler, a running flag that starts false and a scale of 1.0. The host is fixed at
 * construction, and callHolder starts null.
 */
package unnamed;

import java.util.ArrayList;

public final class FrameScheduler {

   public final FrameClock frameClock = new FrameClock(0);

   public final ArrayList callbacks = new ArrayList();
   public final IndexedAction frameCallback = new IndexedAction(2, this);
   public final IndexedCallback commitCallback;
   public boolean running = false;
   public float scale = 1.0F;
   public final CallHolder host;
   public CallHolder callHolder;
   public static final ThreadLocal localHandler = new ThreadLocal();

   public FrameScheduler(CallHolder host) {
      this.commitCallback = new IndexedCallback(1, this);
      this.host = host;
   }
}
