package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * wraps another font callback and applies the retrieved typeface to a paint first
 */
public final class FontCallbackWrapper extends ContinuationUtils {
    public final TypefaceApplier applier;
    public final ContinuationUtils delegate;
    public final Context context;
    public final TextPaint paint;

    public FontCallbackWrapper(final TypefaceApplier applier, final Context context, final TextPaint paint, final ContinuationUtils delegate) {
        super(29);
        this.applier = applier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(final int n) {
        this.delegate.onFontRetrievalFailed(n);
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean fontResourcesParsed) {
        // the typeface is applied to the paint before the delegate is told, so the delegate sees
        // the updated paint
        this.applier.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, fontResourcesParsed);
    }
}
