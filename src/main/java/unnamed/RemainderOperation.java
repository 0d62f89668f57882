/*
 * Gives every grid item one span and places it at position modulo span count; for example, item 7
 * with 3 spans lands at index 1.
 */
package unnamed;

public final class RemainderOperation extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanIndex(int dividend, int divisor) {
        return dividend % divisor;
    }

    @Override
    public final int getSpanSize(int operand) {
        return 1;
    }
}
