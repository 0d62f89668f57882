/*
 * Binds announcement items to rows with a title, a summary, an optional banner image and an unread
 * dot. The dot follows ReadStateStore.readTimes. A partial bind carrying the "read_state" payload
 * refreshes only the dot and leaves the text and image alone. Click handling is set again on every
 * bind, for the item now shown in the row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.at.arknetprod2.R;

import java.util.List;

public final class AnnouncementAdapter extends ListAdapter<NotificationModel, RecyclerView.ViewHolder> {
    public final Function1 listener;

    public AnnouncementAdapter(Function1 listener) {
        // Items are diffed through ItemDiffCallback (kind 13: same id, then equal content).
        super(new DiffUtil.ItemCallback<NotificationModel>() {
            @Override
            public boolean areItemsTheSame(NotificationModel oldItem, NotificationModel newItem) {
                return Intrinsics.areEqual(oldItem.id, newItem.id);
            }

            @Override
            public boolean areContentsTheSame(NotificationModel oldItem, NotificationModel newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
        NotificationModel notificationModel = (NotificationModel) getItem(i);
        viewHolder.titleText.setText(notificationModel.title);
        viewHolder.contentText.setText(notificationModel.summary);
        String imageUrl = notificationModel.coverImageUrl;
        // Only a URL starting with "http" (case-sensitive) shows the banner; anything else hides
        // the view with GONE (8).
        boolean isRemote = StringsKt.startsWith(imageUrl, "http", false);
        ImageView imageView = viewHolder.bannerImage;
        if (!isRemote) {
            // With the tag cleared, the next remote URL bound to this recycled view no longer
            // matches the tag and is fetched again.
            imageView.setTag(R.id.ticket_image_path_tag, null);
            imageView.setImageDrawable(null);
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            Object tag = imageView.getTag(R.id.ticket_image_path_tag);
            // The tag remembers the last requested URL, so rebinding the same URL skips a new
            // request; a different URL is stored before its request is enqueued.
            if (!Intrinsics.areEqual(tag instanceof String ? (String) tag : null, imageUrl)) {
                imageView.setTag(R.id.ticket_image_path_tag, imageUrl);
                AdMediaBinder.loaderFor(imageView.getContext()).enqueue(new coil.request.ImageRequest.Builder(imageView.getContext()).data(imageUrl)
                        .placeholder(R.drawable.ic_mine_image).error(R.drawable.ic_mine_image).target(imageView).build());
            }
        }
        String id = notificationModel.id;
        View unreadDot = viewHolder.redDot;
        // Read state must be loaded before readTimes is consulted; an id with a read time hides
        // the dot, otherwise it shows (VISIBLE, 0).
        ReadStateStore.ensureLoaded();
        unreadDot.setVisibility(ReadStateStore.readTimes.containsKey(id) ? 8 : 0);
        // Set on every bind so the listener refers to the item now at this position, not one from
        // an earlier use of the view.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder, notificationModel));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_announcement, parent, false);
        // One row layout serves every view type; the click listener is handed to each holder.
        return new AdItemViewHolder(view, this.listener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List payloads) {
        AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
        // A read-state payload needs only the dot, which spares the image and text rebind; other
        // payloads, and an empty list, fall back to the full bind through the superclass.
        if (payloads.contains("read_state")) {
            String id = ((NotificationModel) getItem(i)).id;
            View unreadDot = viewHolder.redDot;
            ReadStateStore.ensureLoaded();
            unreadDot.setVisibility(ReadStateStore.readTimes.containsKey(id) ? 8 : 0);
            return;
        }
        super.onBindViewHolder(viewHolder, i, payloads);
    }
}
