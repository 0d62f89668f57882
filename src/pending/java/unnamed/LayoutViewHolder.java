package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutViewHolder extends androidx.recyclerview.widget.o {
    public final CategoryBinding binding;

    public LayoutViewHolder(CategoryBinding categoryBinding) {
        // The cast requires categoryBinding.root to be a ConstraintLayout.
        super((ConstraintLayout) categoryBinding.root);
        this.binding = categoryBinding;
    }
}
