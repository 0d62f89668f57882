package unnamed;

/**
 * Readable bytes are data[pos, limit) within an 8192-byte array.
 */
public final class Segment {
    /**
     * The next byte of application data byte to read in this segment.
     */
    public int pos;

    /**
     * The first byte of available data ready to be written to.
     */
    public int limit;

    /**
     * True if other segments or byte strings use the same byte array.
     */
    public boolean shared;

    /**
     * True if this segment owns the byte array and can append to it, extending [limit].
     */
    public final boolean owner;

    /**
     * Next segment in a linked or circularly-linked list.
     */
    public Segment next;

    /**
     * Previous segment in a circularly-linked list.
     */
    public Segment prev;

    public final byte[] data;

    public Segment(byte[] data, int pos, int limit, boolean shared) {
        // The getClass() call throws NullPointerException for null data before any field is set.
        data.getClass();

        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }

    /**
     * A new segment owns its buffer and starts empty, with pos and limit both 0.
     */
    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Removes this segment from the list and returns the next segment, or null if this was the
     * only segment in the list.
     */
    public Segment pop() {
        Segment next = this.next;
        // A segment linked to itself is the only one in the list, so null tells the caller the
        // list is now empty.
        if (next == this) {
            next = null;
        }
        prev.next = this.next;
        this.next.prev = prev;
        this.next = null;
        this.prev = null;
        return next;
    }

    /**
     * Inserts [segment] after this segment.
     */
    public void insertAfter(Segment segment) {
        segment.getClass();

        segment.prev = this;
        segment.next = this.next;
        // This segment must already be in a circular list, since this.next is dereferenced.
        this.next.prev = segment;
        this.next = segment;
    }

    public Segment share() {
        // Both segments end up marked shared, so writeTo will not compact this array in place
        // while the copy still reads it.
        shared = true;
        return new Segment(data, pos, limit, true);
    }

    /**
     * Moves [byteCount] bytes from this into [sink].
     */
    public void writeTo(Segment sink, int byteCount) {
        sink.getClass();

        byte[] data = sink.data;
        if (!sink.owner) {
            CoroutineErrors.illegalState("only owner can write");
            return;
        }
        // Example: pos=6000, limit=8000, byteCount=1000 gives 9000 > 8192, so the 2000 unread
        // bytes shift to the front (pos=0, limit=2000) and the write then fills 2000..3000.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) {
                Preconditions.throwIllegalArgument();
                return;
            }
            if (sink.limit + byteCount - sink.pos > 8192) {
                Preconditions.throwIllegalArgument();
                return;
            }
            kotlin.collections.ArraysKt.copyInto(data, data, 0, sink.pos, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }
        // byteCount must not exceed this.limit - pos; this method does not check it.
        kotlin.collections.ArraysKt.copyInto(this.data, data, sink.limit, pos, pos + byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
