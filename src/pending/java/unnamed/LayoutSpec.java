/*
 * Immutable triple of an OwnerNode, an nx1 value and an int index, stored as passed.
 */
package unnamed;

public final class LayoutSpec {
    public final OwnerNode owner;
    public final nx1 type;
    public final int index;

    public LayoutSpec(OwnerNode owner, nx1 builder, int index) {
        this.owner= owner;
        this.type= builder;
        this.index= index;
    }
}
