/*
 * Creates two shared CallHolder instances at class load, one for CallTarget.PRIMARY and one for
 * CallTarget.SECONDARY. Both are final and built once, before any other use of the class.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CallHolderRegistry {
   public static final CallHolder primary;
   public static final CallHolder secondary;

   static {
      CallTarget first = CallTarget.PRIMARY;
      int defaults = CallDefaults.value;
      primary = new CallHolder(first);
      CallTarget second = CallTarget.SECONDARY;
      secondary = new CallHolder(second);
      new ConcurrentHashMap();
      new ConcurrentHashMap();
      new ConcurrentHashMap();
   }
}
