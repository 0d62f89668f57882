/*
 * Takes a retrieved font, adjusts its weight when one is set, and applies it to a weakly held
 * TextView on behalf of a TextFontHelper. The weak reference lets a view that has been collected
 * be skipped, and a failed retrieval does nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends AppLister {
    public final TextFontHelper helper;
    public final int style;
    public final WeakReference textViewRef;
    public final int weight;

    public TypefaceCallback(TextFontHelper helper, int weight, int style, WeakReference textViewRef) {
        this.helper = helper;
        this.weight = weight;
        this.style = style;
        this.textViewRef = textViewRef;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        int n;
        // A weight of -1 means none. The weight is applied only on API 28 and up; for example,
        // weight 700 with style 2 yields a weight-700 italic face.
        if (Build.VERSION.SDK_INT >= 28 && (n = this.weight) != -1) {
            // bit 2 of the style marks italic
            typeface = TypefaceWeights.create(typeface, n, (this.style & 2) != 0);
        }
        TextFontHelper textFontHelper = this.helper;
        // The font is used only while the helper still marks it as pending, and the helper keeps
        // the resulting typeface.
        if (textFontHelper.fontPending) {
            textFontHelper.typeface = typeface;
            TextView textView = (TextView) this.textViewRef.get();
            if (textView != null) {
                boolean attached = textView.isAttachedToWindow();
                int textStyle = textFontHelper.style;
                // An attached view gets the typeface through a TypefaceApplier posted to its
                // message queue; a detached view is set at once, using the helper's style.
                if (attached) {
                    textView.post(new TypefaceApplier(textView, typeface, textStyle, 0));
                    return;
                }
                textView.setTypeface(typeface, textStyle);
            }
        }
    }

    @Override
    public final void onRetrievalFailed(int n) {
    }
}
