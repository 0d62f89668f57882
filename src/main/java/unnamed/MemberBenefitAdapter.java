/*
 * Shows a list of strings in a RecyclerView, one item_member_benefit row per string with the text
 * in tvName. ListAdapter diffs each submitted list with the callback below, so only rows that
 * changed are rebound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

/** The member centre's benefit notes, one line each. */
public final class MemberBenefitAdapter extends ListAdapter<String, MemberBenefitAdapter.Holder> {
    public MemberBenefitAdapter() {
        // Identity and contents are both plain equality, so an edited string counts as a removal
        // plus an insertion rather than an in-place update.
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_benefit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getItem reads from the list that ListAdapter currently holds.
        holder.tvName.setText(getItem(position));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            // The view is found once per holder and reused on every bind; a row layout without
            // tvName leaves it null.
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
