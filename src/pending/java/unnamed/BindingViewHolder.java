package unnamed;

import android.widget.LinearLayout;

public final class BindingViewHolder extends androidx.recyclerview.widget.o {
    public final MenuPopupWrapper binding;

    public BindingViewHolder(MenuPopupWrapper binding) {
        // The binding's root must be a LinearLayout, or the cast throws.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
