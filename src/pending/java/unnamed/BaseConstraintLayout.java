/*
 * Abstract ConstraintLayout base for subclasses, which also implements r52 so subclasses inherit
 * that type.
 */
package unnamed;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements r52 {
    /**
     * Public compile-time constant equal to zero, usable by subclasses and callers alike.
     */
    public static final int NONE = 0;

    /** Hands the superclass the subclass's Context. */
    protected BaseConstraintLayout(Context context) {
        super(context);
    }
}
