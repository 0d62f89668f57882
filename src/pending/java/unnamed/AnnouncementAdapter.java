package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.util.List;

public final class AnnouncementAdapter extends AdapterHolder {
    public final ResultHandler listener;

    public AnnouncementAdapter(ResultHandler listener) {
        // Items are diffed through ItemDiffCallback.
        super(new ItemDiffCallback(13));
        this.listener = listener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
        NotificationModel notificationModel = (NotificationModel) getItem(i);
        viewHolder.titleView.setText(notificationModel.title);
        viewHolder.contentView.setText(notificationModel.content);
        String imageUrl = notificationModel.imageUrl;
        // Only a URL starting with "http" is shown, which covers https. Anything else clears the
        // tag and image and sets the view GONE (8).
        boolean isRemote = StringContainsKt.startsWith(imageUrl, "http", false);
        ImageView imageView = viewHolder.imageView;
        if (!isRemote) {
            imageView.setTag(R.id.ticket_image_path_tag, null);
            imageView.setImageDrawable(null);
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
            // The tag holds the URL last loaded into this recycled view. A matching tag skips the
            // load, so rebinding the same row starts no second request.
            Object tag = imageView.getTag(R.id.ticket_image_path_tag);
            if (!CommonUtils.objectsEqual(tag instanceof String ? (String) tag : null, imageUrl)) {
                imageView.setTag(R.id.ticket_image_path_tag, imageUrl);
                ImageLoader.load(viewHolder.imageView, new ImageRequest(imageUrl, R.drawable.ic_mine_image, R.drawable.ic_mine_image, null, 16302), null, null);
            }
        }
        String id = notificationModel.id;
        View unreadDot = viewHolder.unreadDot;
        // The unread dot is GONE (8) once the id is in readIds and VISIBLE (0) otherwise.
        // ensureLoaded runs before the lookup.
        ReadStateStore.ensureLoaded();
        unreadDot.setVisibility(ReadStateStore.readIds.containsKey(id) ? 8 : 0);
        viewHolder.itemView.setOnClickListener(new ClickActionListener(viewHolder, notificationModel));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = BaseToolbar.inflateView(parent, R.layout.item_notification_announcement, parent, false);
        return new AdItemViewHolder(view, this.listener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List payloads) {
        AdItemViewHolder viewHolder = (AdItemViewHolder) holder;
        // A "read_state" payload refreshes only the unread dot and leaves text and image alone.
        // Other payloads fall through to the full bind.
        if (payloads.contains("read_state")) {
            String id = ((NotificationModel) getItem(i)).id;
            View unreadDot = viewHolder.unreadDot;
            ReadStateStore.ensureLoaded();
            unreadDot.setVisibility(ReadStateStore.readIds.containsKey(id) ? 8 : 0);
            return;
        }
        super.onBindViewHolder(viewHolder, i, payloads);
    }
}
