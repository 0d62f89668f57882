/*
 * Removes one buffered entry from an EmissionBuffer when d() runs, but only while the entry is
 * still live and still occupies its slot.
 */
package unnamed;

public final class CacheEntryEvictor implements aj0 {
   public final EmissionBuffer cache;
   public final long sequence;
   public final Object value;
   public final ResultDispatcher listener;

   public CacheEntryEvictor( EmissionBuffer cache, long sequence,  Object value,  ResultDispatcher listener) {
      this.cache = cache;
      this.sequence = sequence;
      this.value = value;
      this.listener = listener;
   }

   public void d() {
      EmissionBuffer cache = this.cache;
      // The checks and the write run under the buffer's lock, so the head and the slot cannot
      // change between the test and the clear.
      synchronized(cache) {
         // Sequences below the head have already left the buffer, so there is nothing to clear.
         if (this.sequence < cache.getHead()) {
            return;
         }

         Object[] buffer = cache.buffer;
         buffer.getClass();
         // Only clears the slot while it still holds this entry.
         if (buffer[(int)this.sequence & buffer.length - 1] != this) {
            return;
         }

         long sequence = this.sequence;
         CoroutineBuilders.setAt(buffer, sequence, CoroutineBuilders.EMPTY_SLOT);
         cache.cleanupTail();
      }
   }
}
