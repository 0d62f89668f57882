/*
 * Sums the fill-paint width of each text segment it is given into totalWidth.
 */
package unnamed;

public final class TextWidthMeasurer extends RegexUtils {
    public final NodeInvalidDialogBinding holder;
    public float totalWidth;

    public TextWidthMeasurer(NodeInvalidDialogBinding nodeInvalidDialogBinding) {
        this.holder = nodeInvalidDialogBinding;
        this.totalWidth = 0.0f;
    }

    @Override // unnamed.RegexUtils
    public final void measureSegment(String str) {
        // Width comes from the holder's current fill paint, so a paint change between segments
        // affects only later widths.
        this.totalWidth = ((SvgPaintState) this.holder.paintState).fillPaint.measureText(str) + this.totalWidth;
    }
}
