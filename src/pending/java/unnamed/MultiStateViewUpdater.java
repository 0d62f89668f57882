/*
 * Chooses a MultiStateView state from the current load state and the RecyclerView adapter's item
 * count, then shows it on the binding's footer view. Loading and failure take priority. Otherwise,
 * or with no load state, an empty adapter gives EMPTY and a non-empty one gives CONTENT.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;

public final class MultiStateViewUpdater extends androidx.recyclerview.widget.o {

    public final MultiTypeAdapter host;
    public final BufferAllocator binding;
    public final RecyclerView recyclerView;
    public SpeedNodeAdapter loadState;
    public final StateObserver observer;

    public MultiStateViewUpdater(MultiTypeAdapter adapter, BufferAllocator fragmentPageBinding, RecyclerView recyclerView) {
        // The superclass receives the binding's stateView, while updateViewState writes to the
        // binding's footer.
        super((MultiStateView) fragmentPageBinding.stateView);
        this.host = adapter;
        this.binding = fragmentPageBinding;
        this.recyclerView = recyclerView;
        this.observer = new StateObserver(1, this);
    }

    public final void updateViewState() {
        ViewState state;
        if (this.loadState == null) {
            androidx.recyclerview.widget.g adapter = this.recyclerView.getAdapter();
            // A RecyclerView with no adapter counts as zero items, which gives EMPTY.
            int itemCount = adapter != null ? adapter.getItemCount() : 0;
            state = (itemCount == 0) ? ViewState.EMPTY : ViewState.CONTENT;
        } else if (this.loadState.loading) {
            state = ViewState.LOADING;
        } else if (this.loadState.failed) {
            state = ViewState.ERROR;
        } else {
            androidx.recyclerview.widget.g adapter2 = this.recyclerView.getAdapter();
            int itemCount2 = adapter2 != null ? adapter2.getItemCount() : 0;
            state = (itemCount2 == 0) ? ViewState.EMPTY : ViewState.CONTENT;
        }
        ((MultiStateView) this.binding.footer).setViewState(state);
    }
}
