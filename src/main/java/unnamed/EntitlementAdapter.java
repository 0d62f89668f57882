/*
 * Shows TimestampedItem records as rows of title and time text. setItems copies the given list
 * into items and redraws every row. Each bind reads one item by its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.util.ArrayList;
import java.util.List;

/** The reward records of the promotion screen, in the order handed over. */
public final class EntitlementAdapter extends RecyclerView.Adapter<EntitlementAdapter.Holder> {
    public final ArrayList<TimestampedItem> items = new ArrayList<>();
    /** The entitlement id the screen marks as selected (CoroutineTask2 label 8 sets it; null: none). */
    public String selectedId;

    public void setItems(List<TimestampedItem> list) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter. A null list throws at addAll after items has already been emptied.
        items.clear();
        items.addAll(list);
        // notifyDataSetChanged rebinds every visible row, with no per-row change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TimestampedItem item = items.get(position);
        holder.tvTitle.setText(item.title);
        // The time view shows item.detail, not a separate time field.
        holder.tvTime.setText(item.detail);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        Holder(View itemView) {
            super(itemView);
            // The views are found once per holder, so a bind only sets text. If item_promo_record
            // lacks these ids, the fields are null and onBindViewHolder throws.
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
