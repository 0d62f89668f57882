/*
 * Base class for handlers that receive a fling's horizontal and vertical velocities and return a
 * boolean.
 */
package unnamed;

public abstract class FlingListener {
   public abstract boolean onFling(int velocityX, int velocityY);
}
