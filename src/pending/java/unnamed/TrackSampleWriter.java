/*
 * Serves two roles depending on the constructor. Wrapping a SampleWriter, accept serialises a
 * SampleChunk header and writes it as one sample with a computed timestamp. Wrapping a
 * TrackTarget, accumulateStats adds offset to a per-key size total and flags to a per-key count.
 * target is typed Object, so each method casts it to the type its matching constructor stored.
 */
package unnamed;

import java.util.HashMap;

public final class TrackSampleWriter implements StatsUpdater, SampleConsumer {
   public final Object target;
   public final long offset;
   public final int flags;

   /**
    * In this role offset is added to the size total and flags to the count.
    */
   public TrackSampleWriter(TrackTarget target, int flags, long offset, long extra) {
      this.target = target;
      this.flags = flags;
      this.offset = offset;
   }

   public TrackSampleWriter(SampleWriter target, long offset, int flags) {
      this.target = target;
      this.offset = offset;
      this.flags = flags;
   }

   @Override
   public void accept(Object value) {
      SampleWriter writer = (SampleWriter) this.target;
      SampleChunk chunk = (SampleChunk) value;
      // getClass forces a null check on config before serialising.
      writer.config.getClass();
      byte[] data = CommDomain.serializeToBytes(chunk.header, chunk.position);
      ByteBufferReader buffer = writer.buffer;
      buffer.getClass();
      // The serialised bytes are loaded into the writer's buffer and passed to writeData with
      // their length.
      buffer.load(data.length, data);
      writer.output.writeData(data.length, buffer);

      long pts = chunk.timestamp;
      AudioConfig config = writer.config;
      long adjustedTime = this.offset;
      // A pts of Long.MIN_VALUE + 1 is allowed only while baseTime is Long.MAX_VALUE, and the time
      // then stays at offset.
      if (pts == -9223372036854775807L) {
         Preconditions2.checkState(config.baseTime == Long.MAX_VALUE);
      } else {
         long baseTime = config.baseTime;
         // Example: offset 1000 and pts 500 with baseTime unset give 1500; with baseTime 200 they
         // give 700, and offset is not used.
         if (baseTime == Long.MAX_VALUE) {
            adjustedTime += pts;
         } else {
            adjustedTime = pts + baseTime;
         }
      }

      // Bit 1 is always set on top of the stored flags; the sample size is the serialised length
      // at offset 0.
      writer.output.writeSample(adjustedTime, this.flags | 1, data.length, 0, null);
   }

   @Override
   public void accumulateStats(Object holderObj) {
      TrackTarget track = (TrackTarget) this.target;
      StatsHolder holder = (StatsHolder) holderObj;
      HashMap counts = holder.counts;
      HashMap sizes = holder.sizes;
      TrackDescriptor descriptor = track.descriptor;
      // A track without a descriptor adds nothing.
      if (descriptor != null) {
         String key = holder.keys.resolveKey(track.trackId, descriptor);
         Long currentSize = (Long) sizes.get(key);
         Long currentCount = (Long) counts.get(key);
         // Missing keys start at 0; for example, offset 300 on a stored 700 gives 1000.
         sizes.put(key, (currentSize == null ? 0L : currentSize.longValue()) + this.offset);
         counts.put(key, (currentCount != null ? currentCount.longValue() : 0L) + this.flags);
      }
   }
}
