package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A ticket row of TicketAdapter; [callback] is the adapter's row listener. */
public final class TicketViewHolder extends RecyclerView.ViewHolder {
    public final ItemTicketBinding binding;
    public final Function1<TicketResult, Unit> callback;

    public TicketViewHolder(TicketAdapter adapter, ItemTicketBinding binding) {
        super(binding.rootView);
        this.binding = binding;
        this.callback = adapter.listener;
    }
}
