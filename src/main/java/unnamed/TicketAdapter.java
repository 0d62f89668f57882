/*
 * Shows support tickets in a RecyclerView. onCreateViewHolder inflates a row layout and gathers
 * its child views into an ItemTicketBinding, and onBindViewHolder fills that binding from a
 * TicketResult. DiffUtil matches items by id for identity and by equals for content, so a new list
 * rebinds only rows that changed. Each row shows a title that falls back to the type name, a
 * description, a reply box and red dot when the status is WAITING_USER, and up to three screenshot
 * thumbnails with a "+N" overflow label. Tapping a row passes the holder's callback and the item
 * to ItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class TicketAdapter extends ListAdapter {
    /**
     * Callback that takes a TicketResult; each TicketViewHolder is built with a reference to this
     * adapter.
     */
    public final Function1<TicketResult, Unit> listener;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    public TicketAdapter(Function1<TicketResult, Unit> resultHandler) {
        // ViewTypes.TICKET_DIFF: same ticket by id, same row by value.
        super(new DiffUtil.ItemCallback<TicketResult>() {
            @Override
            public boolean areItemsTheSame(TicketResult a, TicketResult b) {
                // Identity is the ticket id, so a ticket whose fields change keeps its row and is
                // rebound rather than removed and reinserted.
                return a.id.equals(b.id);
            }

            @Override
            public boolean areContentsTheSame(TicketResult a, TicketResult b) {
                // Relies on TicketResult.equals; when it reports a difference for the same id,
                // DiffUtil rebinds that row.
                return a.equals(b);
            }
        });
        this.listener = resultHandler;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder Holder, int position) {
        // RecyclerView only hands back holders made by onCreateViewHolder, so the cast to
        // TicketViewHolder holds.
        TicketViewHolder viewHolder = (TicketViewHolder) Holder;
        // getClass() acts only as a null check here and below; a null holder or item throws
        // NullPointerException before anything is bound.
        viewHolder.getClass();
        Object obj = getItem(position);
        obj.getClass();
        TicketResult item = (TicketResult) obj;
        ItemTicketBinding binding = viewHolder.binding;
        // The row's own context is used to resolve the reply string resource.
        Context context = binding.rootView.getContext();

        // A blank title, whether empty or whitespace only, falls back to the ticket's type name.
        binding.tvTitle.setText(StringsKt.isBlank(item.title) ? item.typeName : item.title);
        binding.tvDescription.setText(item.description);

        // Only WAITING_USER shows the reply box and dot; TicketMapper maps in_progress, processing
        // and waiting_user to that status.
        boolean hasReply = item.status == TicketStatus.WAITING_USER;
        binding.layoutReply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
        // The reply text is a fixed string resource, set on every bind whether or not the box is
        // visible.
        binding.tvReplyCount.setText(context.getString(R.string.mine_ticket_reply_item));
        binding.vRedDot.setVisibility(hasReply ? View.VISIBLE : View.GONE);

        List screenshots = item.images;
        // Visibility is set on every bind because recycled rows keep whatever the previous ticket
        // left.
        binding.layoutScreenshots.setVisibility(screenshots.isEmpty() ? View.GONE : View.VISIBLE);

        // With no screenshots, the thumbnails, overlay and count label are left untouched and only
        // layoutScreenshots is hidden.
        if (!screenshots.isEmpty()) {
            // These two lists run in parallel: slot idx pairs container idx with image idx, three
            // slots in all.
            List<FrameLayout> containers = CollectionsKt.listOf(new FrameLayout[]{
                binding.flShot1, binding.flShot2, binding.flShot3
            });
            List<DiversityImageView> images = CollectionsKt.listOf(new DiversityImageView[]{
                binding.ivShot1, binding.ivShot2, binding.ivShot3
            });

            // At most three thumbnails are shown
            int displayCount = screenshots.size();
            // Five screenshots cap displayCount at 3; two screenshots leave it at 2, so the third
            // slot takes the else branch below.
            if (displayCount > 3) {
                displayCount = 3;
            }
            int idx = 0;
            for (Object obj2 : containers) {
                int i2 = idx + 1;
                if (idx < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                FrameLayout container = (FrameLayout) obj2;
                // Slots below displayCount load the screenshot at the same index.
                if (idx < displayCount) {
                    container.setVisibility(View.VISIBLE);
                    images.get(idx).setVisibility(View.VISIBLE);
                    Object imgObj = images.get(idx);
                    imgObj.getClass();
                    ImageView imageView = (ImageView) imgObj;
                    // Each screenshot must be a String URL; any other element throws
                    // ClassCastException.
                    String url = (String) screenshots.get(idx);
                    AppRuntime.loadImage(imageView, url);
                } else {
                    // INVISIBLE keeps the empty container's space in the row, so the visible
                    // thumbnails keep their positions, while the image inside is set to GONE.
                    container.setVisibility(View.INVISIBLE);
                    images.get(idx).setVisibility(View.GONE);
                    Object imgObj2 = images.get(idx);
                    imgObj2.getClass();
                    AppRuntime.loadImage((ImageView) imgObj2, null);
                }
                idx = i2;
            }

            // The label counts everything after the first two: five screenshots give "+3" and four
            // give "+2".
            if (screenshots.size() > 3) {
                View overlay = binding.vOverlay;
                overlay.setVisibility(View.VISIBLE);
                TextView moreText = binding.tvMoreCount;
                moreText.setVisibility(View.VISIBLE);
                moreText.setText("+" + (screenshots.size() - 2));
            } else {
                binding.vOverlay.setVisibility(View.GONE);
                binding.tvMoreCount.setVisibility(View.GONE);
            }
        }

        // A new listener is made on every bind with this position's item, so a recycled row never
        // reports the ticket it showed before.
        binding.rootView.setOnClickListener(new ItemClickListener(viewHolder.callback, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        // i always holds the ID being looked up, so the exception at the end can name the first
        // missing view.
        int i = R.id.flShot1;
        // Each child must exist; the first null lookup skips the rest of the nesting and falls
        // through to the throw below.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(itemView, R.id.flShot1);
        if (frameLayout != null) {
            i = R.id.flShot2;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(itemView, R.id.flShot2);
            if (frameLayout2 != null) {
                i = R.id.flShot3;
                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(itemView, R.id.flShot3);
                if (frameLayout3 != null) {
                    i = R.id.ivShot1;
                    DiversityImageView diversityImageView = (DiversityImageView) ViewBindings.findChildViewById(itemView, R.id.ivShot1);
                    if (diversityImageView != null) {
                        i = R.id.ivShot2;
                        DiversityImageView diversityImageView2 = (DiversityImageView) ViewBindings.findChildViewById(itemView, R.id.ivShot2);
                        if (diversityImageView2 != null) {
                            i = R.id.ivShot3;
                            DiversityImageView diversityImageView3 = (DiversityImageView) ViewBindings.findChildViewById(itemView, R.id.ivShot3);
                            if (diversityImageView3 != null) {
                                i = R.id.layoutReply;
                                FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(itemView, R.id.layoutReply);
                                if (frameLayout4 != null) {
                                    i = R.id.layoutScreenshots;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(itemView, R.id.layoutScreenshots);
                                    if (linearLayout != null) {
                                        i = R.id.tvDescription;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvDescription);
                                        if (textView != null) {
                                            i = R.id.tvMoreCount;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvMoreCount);
                                            if (textView2 != null) {
                                                i = R.id.tvReplyCount;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvReplyCount);
                                                if (textView3 != null) {
                                                    i = R.id.tvTitle;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvTitle);
                                                    if (textView4 != null) {
                                                        i = R.id.vOverlay;
                                                        View view = ViewBindings.findChildViewById(itemView, R.id.vOverlay);
                                                        if (view != null) {
                                                            i = R.id.vRedDot;
                                                            View view2 = ViewBindings.findChildViewById(itemView, R.id.vRedDot);
                                                            if (view2 != null) {
                                                                i = R.id.vSeparator1;
                                                                View view3 = ViewBindings.findChildViewById(itemView, R.id.vSeparator1);
                                                                if (view3 != null) {
                                                                    i = R.id.vSeparator2;
                                                                    View view4 = ViewBindings.findChildViewById(itemView, R.id.vSeparator2);
                                                                    if (view4 != null) {
                                                                        // The inflated root is cast to ConstraintLayout, so
                                                                        // the layout's root element must be one or this line
                                                                        // throws ClassCastException.
                                                                        ItemTicketBinding binding = new ItemTicketBinding(
                                                                            (ConstraintLayout) itemView,
                                                                            frameLayout,
                                                                            frameLayout2,
                                                                            frameLayout3,
                                                                            diversityImageView,
                                                                            diversityImageView2,
                                                                            diversityImageView3,
                                                                            frameLayout4,
                                                                            linearLayout,
                                                                            textView,
                                                                            textView2,
                                                                            textView3,
                                                                            textView4,
                                                                            view,
                                                                            view2,
                                                                            view3,
                                                                            view4
                                                                        );

                                                                        // The holder receives the adapter and the binding;
                                                                        // onBindViewHolder later reads the holder's binding
                                                                        // and callback.
                                                                        return new TicketViewHolder(this, binding);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a missing tvTitle produces a
        // message ending in that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(i)));
    }
}
