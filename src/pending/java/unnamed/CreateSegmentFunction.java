/*
 * Function reference to SemaphoreSegments.createSegment that takes a segment id and the previous
 * SemaphoreSegment and builds the next segment.
 */
package unnamed;

public final class CreateSegmentFunction extends FunctionReference implements Function2 {

    /**
     * Shared two-argument instance carrying the target's owner class, name and JVM signature.
     */
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2,
            SemaphoreSegments.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a Number and the second a SemaphoreSegment (or null); other
        // types throw ClassCastException.
        long id = ((Number) obj).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) obj2;
        int segmentSize = SemaphoreSegments.SEGMENT_SIZE;
        return new SemaphoreSegment(id, prev, 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
