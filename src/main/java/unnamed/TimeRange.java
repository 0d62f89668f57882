/*
 * Holds a span in microseconds (duration, start and end) plus mutable playback state: a
 * TimedValueQueue of its own, the last seek time and a started flag.
 */
package unnamed;

public final class TimeRange {
   public static final TimeRange UNSET;
   public final long durationUs;
   public final long endUs;
   public long lastSeekUs;
   public final androidx.media3.common.util.TimedValueQueue sampleQueue;
   public final long startUs;
   public boolean started;

   static {
      // UNSET uses one sentinel value for all three times, the same value that lastSeekUs starts
      // with.
      UNSET = new TimeRange(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
   }

   public TimeRange(long durationUs, long startUs, long endUs) {
      this.durationUs = durationUs;
      this.startUs = startUs;
      this.endUs = endUs;
      this.sampleQueue = new androidx.media3.common.util.TimedValueQueue();
      this.lastSeekUs = -9223372036854775807L;
   }
}
