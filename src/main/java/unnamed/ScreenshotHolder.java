/*
 * RecyclerView holder whose item view is the binding's titleView; the binding stays in host.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScreenshotHolder extends RecyclerView.ViewHolder {
	public final DualTextBinding host;

	public ScreenshotHolder(DualTextBinding binding) {
		super(binding.titleView);
		this.host = binding;
	}
}
