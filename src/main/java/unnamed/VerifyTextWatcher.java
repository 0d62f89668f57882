/*
 * Mirrors each edit of a VerifyEditText into its row of per-character TextViews and reports the
 * whole code once the text fills every cell. onTextChanged picks the cell at the edit's start
 * index. An insertion, which replaces no characters, fills that cell, applies the focused
 * background and may mask it. A deletion or replacement clears the cell and restores the plain
 * cell background.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.altemex.widget.VerifyEditText;

import java.util.ArrayList;

public final class VerifyTextWatcher implements TextWatcher {
    public final VerifyEditText editText;

    public final boolean maskText;

    public final int maskDelayMs;

    public VerifyTextWatcher(VerifyEditText editText, boolean maskText, int maskDelayMs) {
        this.editText = editText;
        this.maskText = maskText;
        this.maskDelayMs = maskDelayMs;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ArrayList<TextView> arrayList = this.editText.digitViews;
        // get throws IndexOutOfBoundsException when an edit starts at or beyond the number of
        // cells.
        TextView textView = arrayList.get(i);
        if (i2 == 0) {
            // The cell gets the text from start onward: typing "c" at the end of "abc" means start
            // 2 and the cell shows "c".
            textView.setText(charSequence.subSequence(i, charSequence.length()));
            if (this.maskText) {
                // The character is first shown plainly and masked after maskDelayMs (IndexedTask
                // kind 6).
                textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                textView.postDelayed(() -> textView.setTransformationMethod(PasswordTransformationMethod.getInstance()), (long) this.maskDelayMs);
            }
            Drawable drawable = this.editText.focusedBackground;
            if (drawable != null) {
                textView.setBackground(drawable);
            }
        } else {
            textView.setText("");
            Drawable drawable2 = this.editText.cellBackground;
            if (drawable2 != null) {
                textView.setBackground(drawable2);
            }
        }
        // The listener fires on every change that leaves the length equal to the cell count, so a
        // replacement that keeps the text full reports again.
        if (this.editText.completionListener != null && charSequence.length() == arrayList.size()) {
            CompletionListener listener = this.editText.completionListener;
            listener.onComplete(charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
