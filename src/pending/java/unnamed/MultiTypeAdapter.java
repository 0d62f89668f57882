/*
 * One RecyclerView adapter serves four lists, chosen by viewType, and reuses the untyped fields
 * selection, items and state differently in each mode. Mode 0 shows a collapsible JSON-like tree:
 * selection holds the expanded paths, state holds the root and items holds the flattened rows.
 * Mode 1 shows two pages, each hosting a SpeedNodeAdapter taken from selection or state. Mode 2
 * lists album folders from selection, with an ItemClickListener in state. Any other mode shows
 * file previews from items and keeps bound holders in a position-keyed map in state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed per instance. Every overridden method switches on it, so the casts of selection, items
     * and state hold only in the mode that stored them.
     */
    public final int viewType;

    @Nullable
    public Object selection;

    public Object items;

    public Object state;

    /**
     * Mode 3 gets a fresh holder map in state. Every other mode stores the listener there, and
     * mode 2 later reads it as its ItemClickListener. This constructor leaves selection and items
     * null.
     */
    public MultiTypeAdapter(ItemClickListener listener, int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case 3: {
                this.state = new LinkedHashMap<Integer, PreviewHolder>();
                break;
            }
            case 0:
            case 1:
            case 2:
            default:
                this.state = listener;
        }
    }

    /**
     * Builds mode 1: the free adapter goes in selection and is null-checked, the pro adapter goes
     * in state, and the click handler goes in items.
     */
    public MultiTypeAdapter(SpeedNodeAdapter freeNodeAdapter, SpeedNodeAdapter proNodeAdapter, NodeSelectClickHandler listener) {
        this.viewType = 1;
        freeNodeAdapter.getClass();
        this.selection = freeNodeAdapter;
        this.state = proNodeAdapter;
        this.items = listener;
    }

    /**
     * Builds mode 0 with no expanded paths and an empty row list, so getItemCount returns 0 until
     * setRootNode runs.
     */
    public MultiTypeAdapter() {
        this.viewType = 0;
        this.selection = new LinkedHashSet<>();
        this.items = ImmutableEmptyList.INSTANCE;
    }

    /**
     * For mode 3 only, since other modes hold no map in state. Each recorded holder is released,
     * but none is removed from the map.
     */
    public void releaseHolders() {
        for (Integer key : ((LinkedHashMap<Integer, PreviewHolder>) state).keySet()) {
            PreviewHolder holder = ((LinkedHashMap<Integer, PreviewHolder>) state).get(key);
            if (holder != null) {
                holder.release();
            }
        }
    }

    public PreviewHolder getHolder(int i) {
        return ((LinkedHashMap<Integer, PreviewHolder>) state).get(i);
    }

    /**
     * Walks the tree depth-first, adding each node's row before its children. Children are visited
     * only when the node's path is in the expanded set. For a root R that is expanded, with
     * children A (collapsed) and B, the rows are R at level 0, then A at 1 and B at 1; A's
     * children are skipped.
     */
    public void flattenNodes(MutableItemList list, ConfigTreeNode node, int level) {
        boolean isExpanded = ((Set<?>) selection).contains(node.path);
        list.add(new ConfigNodeRow(node, level, isExpanded));
        if (isExpanded) {
            for (Object child : node.children) {
                flattenNodes(list, (ConfigTreeNode) child, level + 1);
            }
        }
    }

    public void setRootNode(ConfigTreeNode node) {
        this.state = node;
        ((Set<Object>) selection).clear();
        CollectionsExt.addAll((Set<Object>) selection, RegexUtils.wrap(node));
        MutableItemList list = ListBuilders.newList();
        if (this.state != null) {
            flattenNodes(list, (ConfigTreeNode) state, 0);
        }
        this.items = ListBuilders.build(list);
        // The whole row list is replaced, so a full refresh is signalled rather than per-row
        // changes.
        notifyDataSetChanged();
    }

    public ArrayList<AlbumFolder> getItems() {
        // When selection is null, a new empty list is returned but not stored, so adding to it
        // does not change the adapter.
        return selection != null ? ((ArrayList<AlbumFolder>) selection) : new ArrayList<AlbumFolder>();
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0: {
                return ((List<?>) items).size();
            }
            case 1: {
                // One page for free nodes and one for pro nodes, matched by position in
                // onBindViewHolder.
                return 2;
            }
            case 2: {
                return ((ArrayList<?>) selection).size();
            }
        }
        // Modes other than 0, 1 and 2 treat a null items list as empty.
        return items != null ? ((List<?>) items).size() : 0;
    }

    @Override
    public int getItemViewType(int i) {
        switch (viewType) {
            case 3: {
                // In mode 3 the row type comes from the entry's MIME type: 2 for video, 3 for
                // audio and 1 otherwise. onCreateViewHolder uses these values to pick a layout.
                return MimeTypes.isVideo(((FileChooserEntry) ((List<?>) items).get(i)).mimeType) ? 2 :
                    MimeTypes.isAudio(((FileChooserEntry) ((List<?>) items).get(i)).mimeType) ? 3 : 1;
            }
        }
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (viewType) {
            case 0: {
                parent.getClass();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proxy_config_node, parent, false);
                // id tracks which lookup is in progress, so when a view is missing the error names
                // the first absent ID.
                int id = R.id.tvNodeContent;
                TextView textView1 = (TextView) BindingUtils.findChildView(view, R.id.tvNodeContent);
                if (textView1 != null) {
                    id = R.id.tvNodeToggle;
                    TextView textView2 = (TextView) BindingUtils.findChildView(view, R.id.tvNodeToggle);
                    if (textView2 != null) {
                        NodeRowBinding binding = new NodeRowBinding((LinearLayout) view, textView1, textView2, 0);
                        return new ConfigNodeHolder(this, binding);
                    }
                }
                ExceptionHelpers.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                return null;
            }
            case 1: {
                View view = LayoutHelpers.inflate(parent, R.layout.speed_page_node_list, parent, false);
                View refreshList = BindingUtils.findChildView(view, R.id.included_refresh_list);
                // The root of the inflated layout is used as the MultiStateView. Its CONTENT view
                // is expected to be a SmartRefreshLayout that contains rv_list.
                if (refreshList != null) {
                    MultiStateView stateView = (MultiStateView) view;
                    BufferAllocator binding = new BufferAllocator(stateView, refreshList, stateView);
                    View cell = stateView.b(ViewState.CONTENT);
                    cell.getClass();
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) cell;
                    refreshLayout.M = false;
                    refreshLayout.z(false);
                    View rvList = refreshLayout.findViewById(R.id.rv_list);
                    rvList.getClass();
                    RecyclerView recyclerView = (RecyclerView) rvList;
                    Context context = parent.getContext();
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    // The list fills its parent (-1 is MATCH_PARENT). With clipToPadding off,
                    // items can draw into the 4dp top and 12dp bottom padding while scrolling.
                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    recyclerView.setClipToPadding(false);
                    recyclerView.setPadding(0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.dp_4), 0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.dp_12));
                    recyclerView.setOverScrollMode(2);
                    return new MultiStateViewUpdater(this, binding, recyclerView);
                }
                ExceptionHelpers.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.included_refresh_list)));
                return null;
            }
            case 2: {
                parent.getContext();
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ps_album_folder_item, parent, false);
                AlbumFolderHolder vh = new AlbumFolderHolder(view);
                vh.firstImage = (ImageView) view.findViewById(R.id.first_image);
                vh.folderName = (TextView) view.findViewById(R.id.tv_folder_name);
                vh.selectTag = (TextView) view.findViewById(R.id.tv_select_tag);
                ((ItemClickListener) state).style.getClass();
                return vh;
            }
        }
        // Used for mode 3 and any other unlisted mode. Here i is the row type from
        // getItemViewType: 2 selects the video layout, 3 the audio layout and anything else the
        // image layout.
        return i == 2 ? PreviewHolder.create(parent, i, R.layout.ps_preview_video) :
            i == 3 ? PreviewHolder.create(parent, i, R.layout.ps_preview_audio) : PreviewHolder.create(parent, i, R.layout.ps_preview_image);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                ConfigNodeHolder vh = (ConfigNodeHolder) holder;
                ConfigNodeRow item = (ConfigNodeRow) ((List<?>) items).get(position);
                ConfigTreeNode node = item.node;
                NodeRowBinding binding = vh.binding;
                View itemView = binding.root;
                TextView tvNodeContent = binding.contentText;
                float density = itemView.getResources().getDisplayMetrics().density;
                // The start padding indents by depth as (depth * 16 + 8) dp converted to pixels.
                // For example, depth 2 at density 2.0 gives (32 + 8) * 2 = 80 px. The end padding
                // is a fixed 8 dp.
                itemView.setPaddingRelative(MathHelpers.roundToInt((item.depth * 16 + 8) * density), itemView.getPaddingTop(), MathHelpers.roundToInt(8 * density), itemView.getPaddingBottom());
                TextView tvNodeToggle = binding.toggleText;
                tvNodeToggle.setVisibility(node.isContainer() ? View.VISIBLE : View.GONE);
                tvNodeToggle.setText(item.expanded ? "▾" : "▸");
                List<?> children = node.children;
                // Builds the key prefix: nothing for a null key, a key starting with '[' used as
                // is, and any other key JSON-quoted, so name becomes "name": .
                String key = node.key == null ? "" : StringHelpers.startsWithChar(node.key, '[') ? node.key + ": " : JSONObject.quote(node.key) + ": ";
                // Ordinal 0 renders an object, 1 an array and 2 a scalar value. A collapsed object
                // with 3 children under key cfg shows "cfg": {…}  // 3 项. Expanded, it shows
                // "cfg": {  // 3 项, and with no children it shows "cfg": {}.
                switch (node.type.ordinal()) {
                    case 0: {
                        String bracket = children.isEmpty() ? "{}" : item.expanded ? "{  // " + children.size() + " 项" : "{…}  // " + children.size() + " 项";
                        tvNodeContent.setText(key + bracket);
                        break;
                    }
                    case 1: {
                        String bracket = children.isEmpty() ? "[]" : item.expanded ? "[  // " + children.size() + " 项" : "[…]  // " + children.size() + " 项";
                        tvNodeContent.setText(key + bracket);
                        break;
                    }
                    case 2: {
                        String value = node.value != null ? node.value : "";
                        tvNodeContent.setText(key + value);
                        break;
                    }
                    default: {
                        Failures.noWhenBranch();
                        return;
                    }
                }
                int color = 0;
                switch (node.type.ordinal()) {
                    case 0: {
                        color = Color.parseColor("#69B7FF");
                        break;
                    }
                    case 1: {
                        color = Color.parseColor("#D19A66");
                        break;
                    }
                    case 2: {
                        color = Color.parseColor("#CCCCCC");
                        break;
                    }
                    default:
                        Failures.noWhenBranch();
                        return;
                }
                tvNodeContent.setTextColor(color);
                // Scalar text can be selected and copied, while container rows become clickable
                // and focusable instead.
                tvNodeContent.setTextIsSelectable(!node.isContainer());
                itemView.setClickable(node.isContainer());
                itemView.setFocusable(node.isContainer());
                ClickHandler clickListener = node.isContainer() ? new ClickHandler(5, vh.adapter, node) : null;
                // Scalar rows set a null listener, which clears any listener left by a container
                // row when this holder is recycled.
                itemView.setOnClickListener(clickListener != null ? new ClickDispatcher(clickListener) : null);
                break;
            }
            case 1: {
                MultiStateViewUpdater vh = (MultiStateViewUpdater) holder;
                // Position 0 is the free page backed by selection; position 1 is the pro page
                // backed by state.
                NodeCategory availability = position == 0 ? NodeCategory.FREE : NodeCategory.PRO;
                SpeedNodeAdapter adapter = (SpeedNodeAdapter) (position == 0 ? selection : state);
                NodeListObserver observer = vh.observer;
                adapter.getClass();
                RecyclerView.Adapter<?> adapter1 = vh.loadState;
                // The observer is removed from the previously bound adapter before it is
                // registered on the new one, so a rebound holder never listens to both pages'
                // adapters.
                if (adapter1 != null) {
                    adapter1.unregisterAdapterDataObserver(observer);
                }
                vh.loadState = adapter;
                vh.recyclerView.setAdapter(adapter);
                adapter.registerAdapterDataObserver(observer);
                // A tap on the error state goes to a ClickActionListener built from the host and
                // this page's category.
                View errorView = ((MultiStateView) vh.binding.stateView).b(ViewState.ERROR);
                if (errorView != null) {
                    errorView.setOnClickListener(new ClickActionListener(vh.host, availability));
                }
                vh.updateViewState();
                break;
            }
            case 2: {
                AlbumFolderHolder vh = (AlbumFolderHolder) holder;
                ItemClickListener mAdapterListener = (ItemClickListener) state;
                AlbumFolder folder = ((ArrayList<AlbumFolder>) selection).get(position);
                String fileName = folder.getName();
                int imageNum = folder.imageCount;
                String firstImagePath = folder.firstImagePath;
                // INVISIBLE rather than GONE keeps the tag's space, so untagged rows keep the same
                // layout.
                vh.selectTag.setVisibility(folder.tagged ? View.VISIBLE : View.INVISIBLE);
                AlbumFolder selectedFolder = mAdapterListener.selectedFolder;
                // Highlights the folder whose bucketId matches the listener's selected folder; no
                // folder is highlighted when none is selected.
                vh.itemView.setSelected(selectedFolder != null && folder.bucketId == selectedFolder.bucketId);
                // Audio folders show a fixed placeholder. Other folders load their first image
                // only when an image loader is set and the path is not blank; otherwise the image
                // view is left unchanged.
                if (MimeTypes.isAudio(folder.firstMimeType)) {
                    vh.firstImage.setImageResource(R.drawable.ps_audio_placeholder);
                } else if (mAdapterListener.imageLoader != null) {
                    Context context = vh.itemView.getContext();
                    context.getClass();
                    firstImagePath.getClass();
                    vh.firstImage.getClass();
                    if (!StringHelpers.isBlank(firstImagePath)) {
                        LoaderSupport.loadImage(vh.firstImage, context, firstImagePath);
                    }
                }
                Context context = vh.itemView.getContext();
                // The caption is the ps_camera_roll_num format filled with the folder name and the
                // image count.
                vh.folderName.setText(context.getString(R.string.ps_camera_roll_num, fileName, imageNum));
                vh.itemView.setOnClickListener(new ClickActionListener(this, position, folder));
                break;
            }
            default: {
                PreviewHolder vh = (PreviewHolder) holder;
                // Each preview holder receives the PreviewListener kept in selection.
                vh.listener = (PreviewListener) selection;
                FileChooserEntry entry = position <= ((List<?>) items).size() ? (FileChooserEntry) ((List<?>) items).get(position) : null;
                ((LinkedHashMap<Integer, PreviewHolder>) state).put(position, vh);
                vh.bind(entry, position);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (viewType) {
            case 1:
            case 2:
            default:
                super.onViewAttachedToWindow(holder);
                break;
            case 3: {
                PreviewHolder vh = (PreviewHolder) holder;
                super.onViewAttachedToWindow(vh);
                // The preview holder is notified only after the default attach handling has run.
                vh.onViewAttached();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        switch (viewType) {
            case 1: {
                MultiStateViewUpdater vh = (MultiStateViewUpdater) holder;
                RecyclerView.Adapter<?> adapter = vh.loadState;
                // Mirrors the bind step: once off screen, the page stops observing its adapter and
                // forgets it.
                if (adapter != null) {
                    adapter.unregisterAdapterDataObserver(vh.observer);
                }
                vh.loadState = null;
                super.onViewDetachedFromWindow(vh);
                return;
            }
            case 2:
            default:
                super.onViewDetachedFromWindow(holder);
                return;
            case 3:
                PreviewHolder vh = (PreviewHolder) holder;
                super.onViewDetachedFromWindow(vh);
                vh.onViewDetached();
        }
    }
}
