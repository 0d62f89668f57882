/*
 * RecyclerView holder that uses an IconMaskItemBinding's root LinearLayout as its item view and
 * keeps the binding for later access.
 */
package unnamed;

import android.widget.LinearLayout;

public final class BindingViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final IconMaskItemBinding binding;

    public BindingViewHolder(IconMaskItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
