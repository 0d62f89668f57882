package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/** The register sheet's invite code field: letters are shown upper case, as the code is checked (A-Z, 0-9). */
public final class RegisterTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String upper = text.toUpperCase(Locale.ROOT);
        // replacing with the same text would call this watcher again without end
        if (!upper.equals(text)) {
            s.replace(0, s.length(), upper);
        }
    }
}
