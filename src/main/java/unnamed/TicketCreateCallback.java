/*
 * Reads and changes state on the given TicketCreateActivity: its selected ticket type and the Uri
 * list held in its screenshotAdapter. The type of the value argument depends on kind, so callers
 * must pass a TicketTypeItem, an Integer index or a List to match.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.at.welnonix.mine.entity.ticket.TicketTypeItem;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.arknetprod2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

/**
 * Handles TicketCreateActivity events by kind: 0 stores the chosen ticket type, 1 previews the
 * tapped screenshot, 2 asks before deleting one, and any other kind adds picked images. Every kind
 * returns Unit.INSTANCE.
 */
public final class TicketCreateCallback {
	public final int kind;
	public final TicketCreateActivity activity;

	public TicketCreateCallback(TicketCreateActivity activity, int kind) {
		super();
		this.kind = kind;
		this.activity = activity;
	}

	public final Unit accept(Object value) {
		int kind = this.kind;
		final Unit result = Unit.INSTANCE;
		TicketCreateActivity activity = this.activity;
		switch(kind) {
			case 0: {
				TicketTypeItem item = (TicketTypeItem)value;
				// getClass() makes a null item fail with NullPointerException before anything is
				// stored.
				item.getClass();
				activity.selectedTicketType = item;
				break;
			}
			case 1: {
				int index = (Integer)value;
				SettingsAdapter adapter = activity.screenshotAdapter;
				// Kind 1 and the default kind need the adapter; before it is assigned they throw
				// this IllegalStateException.
				if (adapter == null) {
					throw new IllegalStateException("lateinit property screenshotAdapter has not been initialized");
				}

				// A copy, so the preview gets a snapshot that later adds or deletes do not change.
				List images = CollectionsKt.toList((ArrayList)adapter.data);
				int last = images.size() - 1;
				if (last < 0) {
					last = 0;
				}

				// With 3 images, index 5 becomes 2 and -1 becomes 0; with no images, last is
				// forced to 0, so the position is 0.
				int position = RangesKt.coerceIn(index, 0, last);
				ArrayList urls = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable)images, 10));
				Iterator iterator = images.iterator();

				while(iterator.hasNext()) {
					urls.add(((Uri)iterator.next()).toString());
				}

				TicketCreateJobs.openImagePreview(activity, urls, position);
				break;
			}
			case 2: {
				final int index = (Integer)value;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getText(R.string.mine_common_delete));
				builder.setMessage(activity.getText(R.string.mine_ticket_screenshot_delete_hint));
				// Only confirming runs DeleteScreenshotListener with the index; cancel has no
				// listener and just closes the dialog.
				builder.setPositiveButton(R.string.mine_common_confirm, new DeleteScreenshotListener(activity, index)).setNegativeButton(R.string.mine_common_cancel, (android.content.DialogInterface.OnClickListener)null).create().show();
				break;
			}
			default: {
				List images = (List)value;
				images.getClass();
				ArrayList picked = ConfigHolder.prepareImageUris(activity, images);
				SettingsAdapter adapter = activity.screenshotAdapter;
				if (adapter == null) {
					throw new IllegalStateException("lateinit property screenshotAdapter has not been initialized");
				}

				int size = picked.size();
				ArrayList data = (ArrayList)adapter.data;
				Log.d("TicketScreenshot", "addImages in=" + size + " current=" + data.size());
				// At most nine screenshots can be attached.
				int room = 9 - data.size();
				// With 7 attached and 4 picked, room is 2 and only the first two are added; with 9
				// or more attached, the pick is ignored.
				if (room > 0) {
					List accepted = CollectionsKt.take(picked, room);
					boolean hasImages;
					if (!accepted.isEmpty()) {
						hasImages = true;
					} else {
						hasImages = false;
					}

					if (hasImages) {
						data.addAll(accepted);
						// The whole list is rebound, since several items may have been appended at
						// once.
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		return result;
	}
}
