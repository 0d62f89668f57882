/*
 * Lists the current tab's products and marks as selected the one held in the static
 * ProductCatalog.DEFAULT_PRODUCT. Rows are diffed by id for identity and by equals for content. A
 * tap writes the tapped product into that shared field and redraws every row, so the mark moves
 * and any reader of the field sees the new choice.
 */
package unnamed;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.at.welnonix.member.MemberActivity;

/**
 * The products of the member centre's current tab. The product that checkout takes
 * (ProductCatalog.DEFAULT_PRODUCT) is shown selected; a tap selects another.
 */
public final class MemberProductAdapter extends ListAdapter<MemberProduct, MemberProductAdapter.Holder> {
    public final MemberActivity activity;

    public MemberProductAdapter(MemberActivity activity) {
        super(new DiffUtil.ItemCallback<MemberProduct>() {
            @Override
            public boolean areItemsTheSame(@NonNull MemberProduct oldItem, @NonNull MemberProduct newItem) {
                // Same id means the same row, so a product whose price or text changed is rebound
                // in place rather than removed and inserted.
                return oldItem.id.equals(newItem.id);
            }

            @Override
            public boolean areContentsTheSame(@NonNull MemberProduct oldItem, @NonNull MemberProduct newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MemberProduct product = getItem(position);
        holder.tvName.setText(product.name);
        holder.tvPrice.setText(ProductCatalog.formatPrice(product.price));
        holder.tvOriginalPrice.setText(product.originalPrice);
        // The strike-through flag is ORed onto the existing paint flags, which keeps the other
        // flags; a recycled view simply gets it set again.
        holder.tvOriginalPrice.setPaintFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // An empty original price hides the struck-out text instead of leaving a blank line.
        // originalPrice and desc must be non-null, or isEmpty throws.
        holder.tvOriginalPrice.setVisibility(product.originalPrice.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvDesc.setText(product.desc);
        holder.tvDesc.setVisibility(product.desc.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tvHot.setVisibility(product.hot ? View.VISIBLE : View.GONE);
        // Selection compares by equals against the shared default, so an equal copy of the product
        // also shows selected.
        holder.itemView.setSelected(product.equals(ProductCatalog.DEFAULT_PRODUCT));
        holder.itemView.setOnClickListener(v -> {
            ProductCatalog.DEFAULT_PRODUCT = product;
            // Every row is redrawn because the previously selected row's position is not tracked;
            // a full rebind is what clears its mark.
            notifyDataSetChanged();
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvOriginalPrice;
        final TextView tvDesc;
        final TextView tvHot;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvOriginalPrice = itemView.findViewById(R.id.tvOriginalPrice);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvHot = itemView.findViewById(R.id.tvHot);
        }
    }
}
