/*
 * Builds each banner page in code as a full-size frame holding a center-cropped picture and a
 * white title pinned to the bottom-start corner, then fills it from the item at that position in
 * the public items list. Callers fill items directly. A tap reports the item at the holder's
 * current adapter position to the listener given at construction.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem;

import java.util.ArrayList;

/** The pages of the home banner pager: each banner's picture and title; a tap goes to the listener. */
public final class BannerPagerAdapter extends RecyclerView.Adapter<BannerPagerAdapter.PageHolder> {
    public interface OnBannerClick {
        void onBannerClick(BannerItem item, int position);
    }

    /**
     * The adapter reads this list directly for its count and for binding, so whoever changes it
     * must also call a notify method on the adapter for the pager to redraw.
     */
    public final ArrayList<BannerItem> items = new ArrayList<>();
    private final OnBannerClick listener;

    public BannerPagerAdapter(OnBannerClick listener) {
        this.listener = listener;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(parent.getContext());
        title.setTextColor(Color.WHITE);
        // 12 dp converted to pixels: at density 3.0 this gives 36 px of padding on every side of
        // the title.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        return new PageHolder(page, image, title);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        BannerItem item = items.get(position);
        // The banner's own background, else the default banner art.
        holder.image.setImageResource(item.getBackgroundRes() != 0 ? item.getBackgroundRes() : R.drawable.nav_banner_default);
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the page was bound, so a page
            // that has moved since binding reports its current index. A tap while the holder has
            // NO_POSITION, as during removal, is ignored.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onBannerClick(items.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the two child views, so binding never has to search the page for them.
     */
    public static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        PageHolder(FrameLayout page, ImageView image, TextView title) {
            super(page);
            this.image = image;
            this.title = title;
        }
    }
}
