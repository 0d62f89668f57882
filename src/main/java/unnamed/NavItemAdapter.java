/*
 * Item binder for a navigation list; the viewType fixed at construction picks both the layout and
 * the binding. Type 0 shows a category row, 1 shows a header row with its more button made
 * visible, and any other value shows a site row with a name and an icon. Each instance expects
 * items of the class that matches its viewType. Clicks are wired to a ClickDispatcher built from
 * the item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.at.welnonix.nav.SiteItem;
import com.at.arknetprod2.R;
import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

public final class NavItemAdapter extends BaseItemBinder<Object, BaseViewHolder> {
    public final int viewType;

    public NavItemAdapter(int type2) {
        this.viewType = type2;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The adapter's type argument is ignored; only the field chooses the layout.
        switch (this.viewType) {
            case 0:
                // requireNonNull throws if inflation returns null.
                return new BaseViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.nav_item_category, viewGroup, false)));
            case 1:
                return new BaseViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.nav_item_header, viewGroup, false)));
            default:
                return new BaseViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.nav_item_site, viewGroup, false)));
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object it) {
        switch (this.viewType) {
            case 0:
                // Items for type 0 must be HeaderMarker, or the cast throws ClassCastException.
                HeaderMarker headerMarker = (HeaderMarker) it;
                holder.setText(R.id.tvCategory, headerMarker.category);
                holder.itemView.setOnClickListener(new ClickDispatcher(headerMarker));
                return;
            case 1:
                SettingsCallback initItemAdapter = (SettingsCallback) it;
                holder.setText(R.id.tvTitle, initItemAdapter.title);
                // Passing false makes tvMore visible. For headers, that button rather than the
                // whole row gets the click listener.
                holder.setGone(R.id.tvMore, false);
                holder.getView(R.id.tvMore).setOnClickListener(new ClickDispatcher(initItemAdapter));
                return;
            default:
                FullSpanMarker fullSpanMarker = (FullSpanMarker) it;
                SiteItem siteItem = fullSpanMarker.site;
                holder.setText(R.id.tvSiteName, siteItem.getName());
                // loadIcon receives the bundled icon resource, the target view and the icon URL
                // together.
                StringUtils.loadIcon(siteItem.getIconRes(), (ImageView) holder.getView(R.id.ivSiteIcon), siteItem.getIconUrl());
                holder.itemView.setOnClickListener(new ClickDispatcher(fullSpanMarker));
                return;
        }
    }
}
