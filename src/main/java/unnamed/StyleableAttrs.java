package unnamed;

import com.at.arknetprod2.R;

/** Attribute sets the app's widgets read by index (R.styleable under the callers' names). */
public final class StyleableAttrs {
    /** InputEditText's attributes, in the index order its init reads them by. */
    public static final int[] INPUT_EDIT_TEXT = R.styleable.InputEditText;

    /** PasswordStrengthView's attributes, in the index order its init reads them by. */
    public static final int[] PASSWORD_STRENGTH = R.styleable.PasswordStrengthView;

    private StyleableAttrs() {
    }
}
