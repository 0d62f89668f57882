package unnamed;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements r52 {
    public static final int NONE = 0;

    /**
     * Hands the superclass a null Context, so subclasses built this way have none from
     * construction.
     */
    protected BaseConstraintLayout() {
        super((Context)null);
    }
}
