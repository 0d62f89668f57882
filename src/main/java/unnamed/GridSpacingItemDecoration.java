/*
 * Works out spacing around each item of a RecyclerView that uses a GridLayoutManager, picking one
 * of three cases from the item's data type and span size. A FullSpanMarker item taking one span
 * gets column-shared offsets adjusted by spanSpacing, with topSpacing above it. An item spanning
 * the whole row gets the same offset on left, top and right. Any other item gets left and right
 * offsets that split the spacing evenly across columns. HeaderMarker items use edgeSpacing in
 * place of spacing. Items are looked up only through a BaseBinderAdapter; other adapters fall back
 * to plain spacing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;

import kotlin.collections.CollectionsKt;

/**
 * Grid布局 - 间距装饰
 *
 * @param spacing 默认间距
 * @param edgeSpacing Header 项目的间距
 * @param spanSpacing FullSpanMarker 项目的列间距调整
 * @param topSpacing FullSpanMarker 项目的顶部间距
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final int edgeSpacing;
    public final int spanSpacing;
    public final int topSpacing;

    public GridSpacingItemDecoration(int spacing, int edgeSpacing, int spanSpacing, int topSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.spanSpacing = spanSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
        outRect.getClass();
        state.getClass();

        // A negative adapter position, such as RecyclerView.NO_POSITION (-1) for a view being
        // removed, leaves outRect untouched.
        int position = parent.getChildAdapterPosition(child);
        if (position < 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager gridManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        if (gridManager == null) {
            return;
        }

        int spanCount = gridManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();

        int columnIndex = spanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(position);

        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        BaseBinderAdapter multiTypeAdapter = adapter instanceof BaseBinderAdapter ? (BaseBinderAdapter) adapter : null;
        // getOrNull gives null for an out-of-range position, so the item is then treated as
        // neither header nor full-span.
        Object item = multiTypeAdapter != null ? CollectionsKt.getOrNull(multiTypeAdapter.getData(), position) : null;

        boolean isHeader = item instanceof HeaderMarker;
        boolean isFullSpan = item instanceof FullSpanMarker;
        int baseSpacing = this.spacing;

        // FullSpanMarker 项目占一列时的间距
        if (isFullSpan && spanSize == 1) {
            // Example with spacing 10, spanSpacing 4 and spanCount 3: columnSpacing is 16. For
            // column 1, start is 16/3 = 5 and end is 32/3 = 10, so left = 10-5 = 5 and right =
            // 10+4-10 = 4.
            int columnSpacing = (baseSpacing * 2) - this.spanSpacing;
            int startSpacing = (columnIndex * columnSpacing) / spanCount;
            int endSpacing = ((columnIndex + 1) * columnSpacing) / spanCount;
            outRect.set(baseSpacing - startSpacing, this.topSpacing, endSpacing + this.spanSpacing - baseSpacing, 0);
            return;
        }

        // Header 使用 edgeSpacing
        int edgeSpacing = isHeader ? this.edgeSpacing : baseSpacing;

        // 处理全宽普通项目
        if (spanSize == spanCount) {
            outRect.set(edgeSpacing, edgeSpacing, edgeSpacing, 0);
            return;
        }

        // 处理普通网格项目
        int itemWidth = (edgeSpacing * (spanCount + 1)) / spanCount;
        outRect.left = (edgeSpacing * (columnIndex + 1)) - (itemWidth * columnIndex);
        outRect.top = edgeSpacing;
        // outRect.bottom is not set here.
        outRect.right = (itemWidth * (columnIndex + 1)) - (edgeSpacing * (columnIndex + 1));
    }
}
