/*
 * Handles a click on a screenshot row. Kind 0 passes the row's adapter position to the adapter's
 * subtitles callback, and any other kind passes it to the icons callback; both are cast to
 * TicketCreateCallback. The holder must be a ScreenshotViewHolder, and each listener gates clicks
 * with its own ClickGuard.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScreenshotClickListener implements View.OnClickListener {
	public final int kind;
	public final RecyclerView.ViewHolder holder;
	public final SettingsAdapter adapter;
	public final ClickGuard throttle;

	public ScreenshotClickListener(RecyclerView.ViewHolder holder, SettingsAdapter adapter, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.adapter = adapter;
		switch(kind) {
			case 1:
				this.throttle = new ClickGuard();
				break;
			default:
				this.throttle = new ClickGuard();
		}

	}

	@Override
	public final void onClick(View view) {
		int kind = this.kind;
		SettingsAdapter adapter = this.adapter;
		RecyclerView.ViewHolder holder = this.holder;
		// allowClick is consulted on every click, before the position is known to be valid.
		boolean allowed = this.throttle.allowClick();
		int position;
		switch(kind) {
			case 0:
				if (allowed) {
					position = ((ScreenshotViewHolder)holder).getBindingAdapterPosition();
					// -1 is RecyclerView.NO_POSITION, meaning the holder is not bound to an
					// adapter item, so the click is dropped.
					if (position != -1) {
						((TicketCreateCallback)adapter.subtitles).accept(position);
					}
				}
				break;
			default:
				if (allowed) {
					position = ((ScreenshotViewHolder)holder).getBindingAdapterPosition();
					if (position != -1) {
						((TicketCreateCallback)adapter.icons).accept(position);
					}
				}
		}

	}
}
