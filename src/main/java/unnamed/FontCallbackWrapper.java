/*
 * Font callback that sits between a TextAppearance and another callback. When a font arrives, it
 * first updates the given paint's measurement state with the new typeface, then passes the result
 * on. Failures are passed on without touching the paint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontCallbackWrapper extends TextAppearanceFontCallback {
    public final TextAppearance applier;
    public final TextAppearanceFontCallback delegate;
    public final Context context;
    public final TextPaint paint;

    public FontCallbackWrapper(final TextAppearance applier, final Context context, final TextPaint paint, final TextAppearanceFontCallback delegate) {
        super();
        this.applier = applier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(final int n) {
        // The failure reason code goes to the delegate unchanged.
        this.delegate.onFontRetrievalFailed(n);
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean fontResourcesParsed) {
        // The paint is updated before the delegate is told, so the delegate already sees the paint
        // measured with the new typeface.
        this.applier.updateTextPaintMeasureState(this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fontResourcesParsed);
    }
}
