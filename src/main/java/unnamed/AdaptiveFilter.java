/*
 * Keeps an exponentially smoothed rate of position change per unit of timestamp, limited to range.
 * Each update divides the position delta by the timestamp delta since the previous sample, clamps
 * the result into range and mixes about 20% of it into 80% of the running value. setWindow sets
 * the upper bound to 1/window and then resets the state.
 */
package unnamed;

import android.util.Range;

public final class AdaptiveFilter {
   public Range range;
   /**
    * Assigning range inline means it exists before its upper bound seeds smoothedValue at 1.0.
    */
   public double smoothedValue = (Double) (range = new Range<>(0.0, 1.0)).getUpper();
   // -9223372036854775807L marks an unset timestamp or position
   public long lastTimestamp = -9223372036854775807L;
   public long lastPosition = -9223372036854775807L;

   public final void update(long timestamp, long position) {
      androidx.media3.common.util.Assertions.checkArgument(timestamp != -9223372036854775807L);
      androidx.media3.common.util.Assertions.checkArgument(position != -9223372036854775807L);
      long previousTimestamp = this.lastTimestamp;
      long previousPosition;
      double rate;
      // With no earlier sample or an equal timestamp, the rate falls back to the upper bound,
      // which also avoids dividing by zero.
      if (previousTimestamp != -9223372036854775807L && (previousPosition = this.lastPosition) != -9223372036854775807L && timestamp != previousTimestamp) {
         rate = (double) (position - previousPosition) / (timestamp - previousTimestamp);
      } else {
         rate = (Double) this.range.getUpper();
      }

      // Example: upper 1.0 and smoothed 1.0, then position rising 50 over 100 time units gives
      // rate 0.5 and smoothed about 0.9.
      this.smoothedValue = (Double) this.range.clamp(rate) * 0.20000000298023224 + this.smoothedValue * 0.800000011920929;
      this.lastTimestamp = timestamp;
      this.lastPosition = position;
   }

   public final void reset() {
      this.smoothedValue = (Double) this.range.getUpper();
      this.lastTimestamp = -9223372036854775807L;
      this.lastPosition = -9223372036854775807L;
   }

   public final void setWindow(float window) {
      androidx.media3.common.util.Assertions.checkArgument(window > 0.0F);
      this.range = new Range<>(0.0, 1.0 / window);
      this.reset();
   }
}
