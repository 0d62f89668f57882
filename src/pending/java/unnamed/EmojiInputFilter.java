/*
 * Passes text entering a TextView through the shared EmojiProcessor, with the action chosen by the
 * processor's load state; in edit mode the input is returned untouched.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {
    public EmojiInitCallback watcher;
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int destStart, int destEnd) {
        if (this.textView.isInEditMode()) {
            return charSequence;
        }
        // States 0 and 3 fall through to register the init callback, state 1 processes the text,
        // and any other state returns it unchanged.
        int loadState = EmojiProcessor.getInstance().getLoadState();
        if (loadState != 0) {
            if (loadState != 1) {
                if (loadState != 3) {
                    return charSequence;
                }
            } else if ((destEnd != 0 || destStart != 0 || spanned.length() != 0 || charSequence != this.textView.getText()) && charSequence != null) {
                if (!(start == 0 && end == charSequence.length())) {
                    // Only the range from start to end is kept before processing.
                    charSequence = charSequence.subSequence(start, end);
                }
                return EmojiProcessor.getInstance().process(charSequence, 0, charSequence.length());
            } else {
                return charSequence;
            }
        }
        EmojiProcessor processor = EmojiProcessor.getInstance();
        // The callback is created once and reused, but it is registered again on every call in
        // states 0 and 3.
        if (this.watcher == null) {
            this.watcher = new EmojiInitCallback(this.textView, this);
        }
        processor.registerInitCallback(this.watcher);
        return charSequence;
    }
}
