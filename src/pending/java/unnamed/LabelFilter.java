/*
 * A NodeFilter that rejects every node, because matches always returns false, and prints as its
 * label.
 */
package unnamed;

public final class LabelFilter implements NodeFilter {
    public final String label;

    public LabelFilter(String label) {
        this.label = label;
    }

    @Override
    public final boolean matches(AbstractNode abstractNode) {
        return false;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
