/*
 * Shows the checkout's pay methods as RecyclerView rows, each with a glyph, name, description and
 * a radio button that is checked only on the row at selectedIndex. Callers fill items and set
 * selectedIndex. A tap on another row moves the selection, has the old and new rows redrawn so
 * their radios follow, and then hands the tapped item to onSelected.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The checkout's pay methods; one is selected, and a tap selects another and reports it. */
public final class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.Holder> {
    public final ArrayList<PayMethodItem> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is checked until a caller sets it; a value outside
     * 0..items.size()-1 leaves no radio checked.
     */
    public int selectedIndex;
    public final Function1<PayMethodItem, Unit> onSelected;

    public PayMethodAdapter(Function1<PayMethodItem, Unit> onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_method, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PayMethodItem item = items.get(position);
        holder.tvGlyph.setText(item.glyph);
        holder.tvName.setText(item.name);
        holder.tvDesc.setText(item.desc);
        holder.rbSelected.setChecked(position == selectedIndex);
        // The index is read when the tap happens rather than taken from position, so a row that
        // has moved since it was bound reports where it is now.
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is no longer bound to the adapter; a tap on the row
            // already selected neither redraws anything nor calls onSelected again.
            if (index == RecyclerView.NO_POSITION || index == selectedIndex) {
                return;
            }
            int previous = selectedIndex;
            selectedIndex = index;
            // Both rows are rebound, which reruns setChecked on each; e.g. with row 0 selected, a
            // tap on row 2 unchecks row 0, checks row 2 and passes items.get(2) to the callback.
            notifyItemChanged(previous);
            notifyItemChanged(index);
            onSelected.invoke(items.get(index));
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView tvGlyph;
        final TextView tvName;
        final TextView tvDesc;
        final RadioButton rbSelected;

        Holder(View itemView) {
            super(itemView);
            tvGlyph = itemView.findViewById(R.id.tvGlyph);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            rbSelected = itemView.findViewById(R.id.rbSelected);
        }
    }
}
