/*
 * View holder for a RecyclerView row; the binding's root must be a ConstraintLayout or the cast
 * throws, and the binding is kept for later view access.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final DeviceItemBinding binding;

    public LayoutViewHolder(DeviceItemBinding categoryBinding) {
        super((ConstraintLayout) categoryBinding.root);
        this.binding = categoryBinding;
    }
}
