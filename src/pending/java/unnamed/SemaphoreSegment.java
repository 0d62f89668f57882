/*
 * Segment of SEGMENT_SIZE slots held in an AtomicReferenceArray. Cancelling a slot overwrites it
 * with the CANCELLED marker and only then calls onSlotCleaned, so the base class sees the slot
 * already marked.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends ConcurrentSegment {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int startSlot) {
        super(id, prev, startSlot);
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override
    public final int slotCount() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onSlotCancelled(int index, ExecutionContext context) {
        SlotMarker marker = SemaphoreConstants.CANCELLED;
        this.slots.set(index, marker);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
