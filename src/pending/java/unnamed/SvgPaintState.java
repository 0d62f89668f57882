/*
 * Holds the fill and stroke Paints, the optional pattern paints, the fill, stroke and pattern
 * flags, and a StyleSet. The copy constructor builds new Paint objects from the source's paints
 * and new PatternPaint objects from each non-null pattern, copies the flags and clones the
 * StyleSet. The default constructor sets both paints up alike, leaving the flags false and the
 * patterns null.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public final class SvgPaintState {
    public final Paint fillPaint;
    public boolean hasFill;
    public boolean hasPattern;
    public boolean hasStroke;
    public PatternPaint fillPattern = null;
    public PatternPaint strokePattern = null;
    public final Paint strokePaint;
    public final StyleSet styleSet;

    public SvgPaintState(SvgPaintState svgPaintState) {
        this.hasFill = svgPaintState.hasFill;
        this.hasStroke = svgPaintState.hasStroke;
        this.fillPaint = new Paint(svgPaintState.fillPaint);
        this.strokePaint = new Paint(svgPaintState.strokePaint);
        PatternPaint fill = svgPaintState.fillPattern;
        if (fill != null) {
            this.fillPattern = new PatternPaint(fill);
        }
        PatternPaint stroke = svgPaintState.strokePattern;
        if (stroke != null) {
            this.strokePattern = new PatternPaint(stroke);
        }
        this.hasPattern = svgPaintState.hasPattern;
        StyleSet copy;
        try {
            copy = (StyleSet) svgPaintState.styleSet.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
            copy = StyleSet.createDefault();
        }
        this.styleSet = copy;
    }

    public SvgPaintState() {
        Paint fill = new Paint();
        this.fillPaint = fill;
        // Fill and stroke get the same flags, hinting value and default typeface, and differ only
        // in their FILL or STROKE style.
        fill.setFlags(193);
        fill.setHinting(0);
        fill.setStyle(Paint.Style.FILL);
        Typeface typeface = Typeface.DEFAULT;
        fill.setTypeface(typeface);
        Paint stroke = new Paint();
        this.strokePaint = stroke;
        stroke.setFlags(193);
        stroke.setHinting(0);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setTypeface(typeface);
        this.styleSet = StyleSet.createDefault();
    }
}
