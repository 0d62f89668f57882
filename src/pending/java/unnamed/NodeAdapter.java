/*
 * Feeds a RecyclerView list of SpeedNode items of three kinds: a connectivity header with a
 * refresh button, region section titles, and server rows. onCreateViewHolder inflates a layout per
 * view type and checks that each required child exists. The full onBindViewHolder sets text,
 * icons, visibility and click listeners from the node's state. The payload overload updates only
 * the parts named by the "selection", "latency" and "expand" payloads. onViewRecycled resets a
 * connectivity header's refresh animation state before the holder is reused.
 */
package unnamed;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.util.List;

public final class NodeAdapter extends AdapterHolder {
    public final NodeListener connectivityListener;
    public final NodeListener sectionListener;
    public final NodeListener rowListener;
    public final ActionHandler4 selectionCallback;
    public boolean collapsed;
    /**
     * Starts as true in the constructor.
     */
    public boolean enabled;

    public NodeAdapter(NodeListener connectivityListener, NodeListener sectionListener, NodeListener rowListener, ActionHandler4 selectionCallback) {
        super(ViewTypes.nodeDiff);
        this.connectivityListener = connectivityListener;
        this.sectionListener = sectionListener;
        this.rowListener = rowListener;
        this.selectionCallback = selectionCallback;
        this.enabled = true;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Changing the flag rebinds every item; setting the same value skips the rebind.
        notifyDataSetChanged();
    }

    // 0 = connectivity header, 1 = section title, 2 = node row
    @Override
    public final int getItemViewType(int i) {
        SpeedNode node = (SpeedNode) getItem(i);
        if (node instanceof ConnectivityNode) {
            return 0;
        }
        if (node instanceof RegionSection) {
            return 1;
        }
        if (node instanceof RadioNode) {
            return 2;
        }
        // Any other SpeedNode subtype is treated as unreachable; the return after it only
        // satisfies the compiler.
        CoroutineErrors.unreachable();
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        viewHolder.getClass();
        // Dispatches on the node's class, which must agree with the holder created for
        // getItemViewType, since each branch casts the holder without a check.
        SpeedNode smartToggleNode = (SpeedNode) getItem(i);
        if (smartToggleNode instanceof ConnectivityNode) {
            // A new click listener is attached on every bind, replacing the one from the holder's
            // previous item.
            ConnectivityViewHolder connectivityViewHolder = (ConnectivityViewHolder) viewHolder;
            ((FrameLayout) connectivityViewHolder.binding.refreshButton).setOnClickListener(new ClickActionListener(connectivityViewHolder, connectivityViewHolder.clickAction));
            return;
        }
        if (smartToggleNode instanceof RegionSection) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            SectionData sectionData = ((RegionSection) smartToggleNode).region;
            sectionData.getClass();
            TextView textView = (TextView) sectionViewHolder.binding.sectionTitle;
            LinearLayout linearLayout = (LinearLayout) sectionViewHolder.binding.root;
            textView.setText(sectionData.title);
            // The "smart" section cannot be expanded or collapsed
            if (CommonUtils.objectsEqual(sectionData.key, "smart")) {
                ((ImageView) sectionViewHolder.binding.expandIcon).setVisibility(8);
                // The smart section's icon uses 8 (View.GONE) and its header cannot be clicked.
                linearLayout.setClickable(false);
                return;
            }
            ((ImageView) sectionViewHolder.binding.expandIcon).setVisibility(0);
            // Other sections become clickable again, which matters when a holder last showed the
            // smart section, and the chevron points up when expanded and down when collapsed.
            linearLayout.setClickable(true);
            ((ImageView) sectionViewHolder.binding.expandIcon).setImageResource(sectionData.expanded ? R.drawable.ic_speed_chevron_up : R.drawable.ic_speed_chevron_down);
            return;
        }
        if (smartToggleNode instanceof RadioNode) {
            RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
            RowBinding rowBinding = rowViewHolder.binding;
            RadioNode radioNode = (RadioNode) smartToggleNode;
            NodeAdapter nodeAdapter = rowViewHolder.owner;
            // The row's flag, name, signal icon and subtitle come from the node's ServerInfo.
            ServerInfo server = radioNode.item;
            CountryFlags countryFlags = CountryFlags.instance;
            DiversityImageView diversityImageView = rowBinding.flag;
            String flagCode = server.countryCode;
            String subtitle = server.subtitle;
            CountryFlags.loadFlag(diversityImageView, flagCode);
            rowBinding.nameText.setText(server.name);
            // 0 is View.VISIBLE and 8 is View.GONE, as in the rest of this adapter.
            rowBinding.signalIcon.setVisibility(server.hasSignal ? 0 : 8);
            // The subtitle is shown only when it has non-blank text and the node does not ask to
            // hide it.
            if (StringUtils.isBlank(subtitle) || radioNode.hideSubtitle) {
                rowBinding.subtitle.setVisibility(8);
            } else {
                rowBinding.subtitle.setVisibility(0);
                rowBinding.subtitle.setText(subtitle);
            }
            // An unavailable row hides its latency, lock and select controls and drops both click
            // listeners. Holders are reused, so listeners from an earlier available row would
            // otherwise stay attached.
            if (!radioNode.available) {
                rowBinding.latencyGroup.setVisibility(8);
                rowBinding.proLock.setVisibility(8);
                rowBinding.selectIcon.setVisibility(8);
                rowBinding.rowRoot.setClickable(false);
                rowBinding.rowRoot.setOnClickListener(null);
                rowBinding.latencyGroup.setOnClickListener(null);
                return;
            }
            // Latency mode gives the row and the latency group separate listeners, built with 0
            // and 1 as the third AdClickListener argument.
            if (radioNode.showLatency) {
                rowBinding.proLock.setVisibility(8);
                rowBinding.selectIcon.setVisibility(8);
                rowBinding.latencyGroup.setVisibility(0);
                rowBinding.rowRoot.setClickable(true);
                rowBinding.rowRoot.setOnClickListener(new AdClickListener(nodeAdapter, server, 0));
                rowBinding.latencyGroup.setOnClickListener(new AdClickListener(nodeAdapter, server, 1));
                rowViewHolder.bindLatency(radioNode);
                return;
            }
            // Radio mode shows the on or off radio icon from the selected flag, and row clicks use
            // 2 as the AdClickListener argument.
            rowBinding.latencyGroup.setVisibility(8);
            rowBinding.selectIcon.setVisibility(0);
            rowBinding.rowRoot.setClickable(true);
            rowViewHolder.bindLatency(radioNode);
            rowBinding.selectIcon.setImageResource(radioNode.selected ? R.drawable.ic_speed_radio_on : R.drawable.ic_speed_radio_off);
            rowBinding.rowRoot.setOnClickListener(new AdClickListener(nodeAdapter, server, 2));
            return;
        }
        CoroutineErrors.unreachable();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView;
        viewGroup.getClass();
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View viewInflate = layoutInflater.inflate(R.layout.speed_item_node_connectivity, viewGroup, false);
            // ViewFinder.a yields null for a missing child; in that case the code falls through to
            // the exception below instead of creating a holder.
            FrameLayout frameLayout = (FrameLayout) ViewFinder.a(viewInflate, R.id.btnRefresh);
            if (frameLayout != null) {
                return new ConnectivityViewHolder(this, new ConnectivityBinding((LinearLayout) viewInflate, frameLayout, 19, false));
            }
            rootView = viewInflate;
            i = R.id.btnRefresh;
        } else if (i == 1) {
            View viewInflate2 = layoutInflater.inflate(R.layout.speed_item_node_section, viewGroup, false);
            ImageView imageView = (ImageView) ViewFinder.a(viewInflate2, R.id.ivExpand);
            if (imageView != null) {
                TextView textView = (TextView) ViewFinder.a(viewInflate2, R.id.tvSectionTitle);
                if (textView != null) {
                    return new SectionViewHolder(this, new AppPermissionDelegate((LinearLayout) viewInflate2, imageView, textView, 18));
                }
                i = R.id.tvSectionTitle;
                rootView = viewInflate2;
            } else {
                i = R.id.ivExpand;
                rootView = viewInflate2;
            }
        } else {
            View viewInflate3 = layoutInflater.inflate(R.layout.speed_item_node_row, viewGroup, false);
            // The row's children are checked in this order, so when several are missing only the
            // first one's id is reported.
            TextView textView2 = (TextView) ViewFinder.a(viewInflate3, R.id.btnProLock);
            if (textView2 != null) {
                DiversityImageView diversityImageView = (DiversityImageView) ViewFinder.a(viewInflate3, R.id.ivFlag);
                if (diversityImageView != null) {
                    ImageView imageView2 = (ImageView) ViewFinder.a(viewInflate3, R.id.ivSelect);
                    if (imageView2 != null) {
                        ImageView imageView3 = (ImageView) ViewFinder.a(viewInflate3, R.id.ivSignal);
                        if (imageView3 != null) {
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.a(viewInflate3, R.id.latencyGroup);
                            if (linearLayout != null) {
                                ProgressBar progressBar = (ProgressBar) ViewFinder.a(viewInflate3, R.id.progressSwitching);
                                if (progressBar != null) {
                                    TextView textView3 = (TextView) ViewFinder.a(viewInflate3, R.id.tvLatency);
                                    if (textView3 != null) {
                                        TextView textView4 = (TextView) ViewFinder.a(viewInflate3, R.id.tvName);
                                        if (textView4 != null) {
                                            TextView textView5 = (TextView) ViewFinder.a(viewInflate3, R.id.tvOverloadBadge);
                                            if (textView5 != null) {
                                                TextView textView6 = (TextView) ViewFinder.a(viewInflate3, R.id.tvSubtitle);
                                                if (textView6 != null) {
                                                    return new RowViewHolder(this, new RowBinding((LinearLayout) viewInflate3, textView2, diversityImageView, imageView2, imageView3, linearLayout, progressBar, textView3, textView4, textView5, textView6));
                                                }
                                                i = R.id.tvSubtitle;
                                                rootView = viewInflate3;
                                            } else {
                                                i = R.id.tvOverloadBadge;
                                                rootView = viewInflate3;
                                            }
                                        } else {
                                            i = R.id.tvName;
                                            rootView = viewInflate3;
                                        }
                                    } else {
                                        i = R.id.tvLatency;
                                        rootView = viewInflate3;
                                    }
                                } else {
                                    i = R.id.progressSwitching;
                                    rootView = viewInflate3;
                                }
                            } else {
                                i = R.id.latencyGroup;
                                rootView = viewInflate3;
                            }
                        } else {
                            i = R.id.ivSignal;
                            rootView = viewInflate3;
                        }
                    } else {
                        i = R.id.ivSelect;
                        rootView = viewInflate3;
                    }
                } else {
                    i = R.id.ivFlag;
                    rootView = viewInflate3;
                }
            } else {
                i = R.id.btnProLock;
                rootView = viewInflate3;
            }
        }
        // i now holds the id of the view that was not found
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // This return is reached only if throwNullPointer returns normally.
        return null;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        viewHolder.getClass();
        if (viewHolder instanceof ConnectivityViewHolder) {
            ConnectivityViewHolder connectivityViewHolder = (ConnectivityViewHolder) viewHolder;
            connectivityViewHolder.recycleCount++;
            FrameLayout frameLayout = (FrameLayout) connectivityViewHolder.binding.refreshButton;
            frameLayout.removeCallbacks(connectivityViewHolder.refreshRunnable);
            Animator animator = connectivityViewHolder.spinAnimator;
            if (animator != null) {
                animator.cancel();
            }
            connectivityViewHolder.spinAnimator = null;
            frameLayout.setRotation(0.0f);
            frameLayout.setAlpha(1.0f);
            frameLayout.setEnabled(true);
            connectivityViewHolder.spinning = false;
        }
        // The superclass recycle runs for every holder type, after the header reset.
        super.onViewRecycled(viewHolder);
    }

    // Partial rebinds for the "selection", "latency" and "expand" payloads
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        viewHolder.getClass();
        list.getClass();
        // An empty payload list goes to the superclass overload unchanged.
        if (list.isEmpty()) {
            super.onBindViewHolder(viewHolder, i, list);
            return;
        }
        SpeedNode smartToggleNode = (SpeedNode) getItem(i);
        // Payloads are applied in list order; one whose name does not match the item's kind, such
        // as "expand" on a row, is ignored.
        for (Object payload : list) {
            // "selection" refreshes the latency display and the radio icon but leaves visibility,
            // subtitle and click listeners as the last full bind set them.
            if (CommonUtils.objectsEqual(payload, "selection") && (smartToggleNode instanceof RadioNode)) {
                RowViewHolder rowViewHolder = (RowViewHolder) viewHolder;
                RadioNode radioNode = (RadioNode) smartToggleNode;
                rowViewHolder.bindLatency(radioNode);
                rowViewHolder.binding.selectIcon.setImageResource(radioNode.selected ? R.drawable.ic_speed_radio_on : R.drawable.ic_speed_radio_off);
            } else {
                if (CommonUtils.objectsEqual(payload, "latency") && (smartToggleNode instanceof RadioNode)) {
                    ((RowViewHolder) viewHolder).bindLatency((RadioNode) smartToggleNode);
                } else if (CommonUtils.objectsEqual(payload, "expand") && (smartToggleNode instanceof RegionSection)) {
                    // "expand" only swaps the chevron; title text and clickability stay as bound
                    // before.
                    SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
                    SectionData sectionData = ((RegionSection) smartToggleNode).region;
                    sectionData.getClass();
                    ((ImageView) sectionViewHolder.binding.expandIcon).setImageResource(sectionData.expanded ? R.drawable.ic_speed_chevron_up : R.drawable.ic_speed_chevron_down);
                }
            }
        }
    }
}
