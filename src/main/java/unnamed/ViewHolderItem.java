package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Library shape (RecyclerView's GapWorker prefetch task, package-private): what KindComparator kind 8 orders prefetch tasks by. */
public final class ViewHolderItem {
    public RecyclerView recyclerView;
    public boolean flagged;
    public int priority;
    public int index;
}
