/*
 * Checks whether two nodes equal the stored start and end keys, in that order, and returns a boxed
 * boolean. The end check runs only when the first node equals start.
 */
package unnamed;

public final class PairEquality extends kj1 implements ez0 {
    public final NodeKey start;
    public final NodeKey end;

    public PairEquality(NodeKey start, NodeKey end) {
        super(2);
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object j(Object n1, Object n2) {
        NamedNode namedNode = (NamedNode) n1;
        NamedNode namedNode2 = (NamedNode) n2;
        boolean b = CommonUtils.objectsEqual(namedNode, this.start);
        boolean b2 = false;
        if (b) {
            b2 = CommonUtils.objectsEqual(namedNode2, this.end);
        }
        return b2;
    }
}
