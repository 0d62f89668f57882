/*
 * Applies auto-size text changes to one AppCompatTextView by passing the held view, the type and
 * the size to AppCompatTextView.f.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextSizeHolder extends TextSizeApplier {
    public final AppCompatTextView textView;

    public TextSizeHolder(AppCompatTextView textView) {
        super(textView);
        this.textView = textView;
    }

    @Override
    public final void applyTextSize(int autoSizeTextType, float calculatedTextSize) {
        AppCompatTextView.f(this.textView, autoSizeTextType, calculatedTextSize);
    }
}
