/*
 * Shows a ticket conversation in a RecyclerView as a flat list of date rows and message rows.
 * getItemViewType maps each item to a number from 0 to 4, onCreateViewHolder inflates the layout
 * and holder for that number, and onBindViewHolder fills the holder from the item at the same
 * position, so the three must agree. 0 is a date row, 1 and 2 are the text and image rows for the
 * role with ordinal 0, and 3 and 4 are the same for the role with ordinal 1. Image rows also
 * receive the action listener passed to the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class TicketMessageAdapter extends ListAdapter {
    /**
     * Shared by all adapters and created once with the device's default locale. The HH:mm pattern
     * renders 24-hour time, so 2:05 pm shows as 14:05.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Passed on to TicketBubbleViews.showScreenshots for image rows only; text and date rows never
     * use it.
     */
    public final TicketActionListener listener;

    public TicketMessageAdapter(TicketActionListener ticketActionListener) {
        // ViewTypes.DEFAULT: rows compare by value.
        super(new DiffUtil.ItemCallback<TicketListItem>() {
            // Because areItemsTheSame already requires full equality, any edit to a row makes
            // DiffUtil treat it as a removal plus an insertion rather than an in-place change.
            // areContentsTheSame is only reached for rows that are already equal.
            @Override
            public boolean areItemsTheSame(TicketListItem a, TicketListItem b) {
                return a.equals(b);
            }

            @Override
            public boolean areContentsTheSame(TicketListItem a, TicketListItem b) {
                return a.equals(b);
            }
        });
        this.listener = ticketActionListener;
    }

    /**
     * Date items give 0. For a message, the role's ordinal picks the pair and a non-empty image
     * collection picks the image variant: ordinal 0 with no images gives 1, ordinal 0 with two
     * images gives 2, ordinal 1 with no images gives 3, and ordinal 1 with any image gives 4. Any
     * other item class or role ordinal goes to CoroutineErrors.unreachable and then returns 0.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        TicketListItem ticketItem = (TicketListItem) getItem(i);
        if (ticketItem instanceof TicketDateItem) {
            return 0;
        }
        if (ticketItem instanceof TicketMessageItem) {
            Object item = getItem(i);
            item.getClass();
            TicketReply messageContent = ((TicketMessageItem) item).message;
            MessageRole senderType = messageContent.getRole();
            Collection collection = messageContent.getImages();
            int ordinal = senderType.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    if (!collection.isEmpty()) {
                        return 4;
                    }
                    return 3;
                }
                // Only role ordinals 0 and 1 have rows; any other ordinal lands here.
                CoroutineErrors.unreachable();
                return 0;
            } else if (!collection.isEmpty()) {
                return 2;
            } else {
                return 1;
            }
        }
        CoroutineErrors.unreachable();
        return 0;
    }

    /**
     * Dispatches on the holder class rather than on the view type, then casts the item to the
     * class that getItemViewType paired with that holder. A date holder given a message item would
     * throw ClassCastException. Holders for the ordinal 0 role pass false to the bubble helpers
     * and those for the ordinal 1 role pass true; that is the only difference between the paired
     * branches.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // These getClass calls, here and below, only force a NullPointerException on a null
        // argument before any view is touched.
        viewHolder.getClass();
        TicketListItem ticketItem = (TicketListItem) getItem(i);
        if (viewHolder instanceof ScreenshotHolder) {
            ScreenshotHolder screenshotHolder = (ScreenshotHolder) viewHolder;
            ticketItem.getClass();
            // The date row shows the item's label string as it is; this adapter does no
            // formatting.
            String str = ((TicketDateItem) ticketItem).label;
            screenshotHolder.host.subtitleView.setText(str);
        } else if (viewHolder instanceof CsTextHolder) {
            CsTextHolder csTextHolder = (CsTextHolder) viewHolder;
            ticketItem.getClass();
            TicketMessageItem messageItem = (TicketMessageItem) ticketItem;
            TextMessageBinding bufferAllocator = csTextHolder.binding;
            ((TextView) bufferAllocator.content).setText(messageItem.message.getContent());
            TextView textView = (TextView) bufferAllocator.sender;
            // Sender name, bubble background and outer margins come from shared TicketBubbleViews
            // helpers, fed with the item's position and showSender values, so every branch styles
            // its bubble the same way.
            TicketBubbleViews.bindSenderName(textView, messageItem, false);
            TicketBubbleViews.applyBubbleBackground((TextView) bufferAllocator.content, false, messageItem.position);
            LinearLayout linearLayout = (LinearLayout) bufferAllocator.root;
            linearLayout.getClass();
            TicketBubbleViews.setBubbleMargins(linearLayout, messageItem.showSender);
        } else {
            boolean z = viewHolder instanceof CsImageHolder;
            TicketActionListener ticketActionListener = this.listener;
            if (z) {
                CsImageHolder csImageHolder = (CsImageHolder) viewHolder;
                ticketItem.getClass();
                TicketMessageItem messageItem2 = (TicketMessageItem) ticketItem;
                ticketActionListener.getClass();
                ImageMessageBinding imageMessageBinding = csImageHolder.binding;
                TextView textView2 = imageMessageBinding.sender;
                TicketBubbleViews.bindSenderName(textView2, messageItem2, false);
                TicketBubbleViews.applyBubbleBackground(imageMessageBinding.bubble, false, messageItem2.position);
                LinearLayout linearLayout2 = imageMessageBinding.root;
                linearLayout2.getClass();
                TicketBubbleViews.setBubbleMargins(linearLayout2, messageItem2.showSender);
                TextView textView3 = imageMessageBinding.content;
                String str2 = messageItem2.message.getContent();
                // The caption is hidden (visibility 8, GONE) when it is blank, so a message with
                // only whitespace and images shows just the grid. Otherwise it is made visible (0)
                // and its text is set.
                textView3.setVisibility(StringsKt.isBlank(str2) ? 8 : 0);
                textView3.setText(str2);
                // The helper receives the grid, the item and the listener; all image handling for
                // the row happens there.
                TicketBubbleViews.showScreenshots(imageMessageBinding.imageGrid, messageItem2, ticketActionListener);
            } else if (viewHolder instanceof UserTextHolder) {
                UserTextHolder userTextHolder = (UserTextHolder) viewHolder;
                ticketItem.getClass();
                TicketMessageItem messageItem3 = (TicketMessageItem) ticketItem;
                TextMessageBinding textMessageBinding = userTextHolder.binding;
                textMessageBinding.content.setText(messageItem3.message.getContent());
                TextView textView4 = textMessageBinding.sender;
                TicketBubbleViews.bindSenderName(textView4, messageItem3, true);
                TicketBubbleViews.applyBubbleBackground(textMessageBinding.content, true, messageItem3.position);
                LinearLayout linearLayout3 = textMessageBinding.root;
                linearLayout3.getClass();
                TicketBubbleViews.setBubbleMargins(linearLayout3, messageItem3.showSender);
            } else if (viewHolder instanceof UserImageHolder) {
                UserImageHolder userImageHolder = (UserImageHolder) viewHolder;
                ticketItem.getClass();
                TicketMessageItem messageItem4 = (TicketMessageItem) ticketItem;
                // Same checks and steps as the ordinal 0 image branch above, with true in place of
                // false.
                ticketActionListener.getClass();
                ImageMessageBinding imageMessageBinding2 = userImageHolder.binding;
                TextView textView5 = imageMessageBinding2.sender;
                TicketBubbleViews.bindSenderName(textView5, messageItem4, true);
                TicketBubbleViews.applyBubbleBackground(imageMessageBinding2.bubble, true, messageItem4.position);
                LinearLayout linearLayout4 = imageMessageBinding2.root;
                linearLayout4.getClass();
                TicketBubbleViews.setBubbleMargins(linearLayout4, messageItem4.showSender);
                TextView textView6 = imageMessageBinding2.content;
                String str3 = messageItem4.message.getContent();
                textView6.setVisibility(StringsKt.isBlank(str3) ? 8 : 0);
                textView6.setText(str3);
                TicketBubbleViews.showScreenshots(imageMessageBinding2.imageGrid, messageItem4, ticketActionListener);
            }
        }
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView requires, then looks up the
     * layout's required child views by id. The first one missing is named in a
     * NullPointerException, checked in the order bubble, ivImageGrid, tvContent, tvSender where
     * the layout has them. A layout that drops one of these views therefore fails when the holder
     * is created, not when it is bound.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2;
        viewGroup.getClass();
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View inflate = from.inflate(R.layout.item_ticket_message_date, viewGroup, false);
            if (inflate != null) {
                // The date layout's root is itself the TextView, so it is passed as both the root
                // and the text view of the binding.
                TextView textView = (TextView) inflate;
                return new ScreenshotHolder(new DualTextBinding(textView, textView, 1));
            }
            throw new NullPointerException("rootView");
        } else if (i == 1) {
            View inflate2 = from.inflate(R.layout.item_ticket_message_cs_text, viewGroup, false);
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvContent);
            if (textView2 != null) {
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvSender);
                if (textView3 != null) {
                    return new CsTextHolder(new TextMessageBinding((LinearLayout) inflate2, textView2, textView3, 8));
                }
                i2 = R.id.tvSender;
            } else {
                i2 = R.id.tvContent;
            }
            // getResourceName turns the missing id into its full resource name for the error
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i2)));
        } else if (i == 2) {
            View inflate3 = from.inflate(R.layout.item_ticket_message_cs_image, viewGroup, false);
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate3, R.id.bubble);
            if (linearLayout != null) {
                GridLayout gridLayout = (GridLayout) ViewBindings.findChildViewById(inflate3, R.id.ivImageGrid);
                if (gridLayout != null) {
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.tvContent);
                    if (textView4 != null) {
                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.tvSender);
                        if (textView5 != null) {
                            return new CsImageHolder(new ImageMessageBinding((LinearLayout) inflate3, linearLayout, gridLayout, textView4, textView5, 0));
                        }
                        i2 = R.id.tvSender;
                    } else {
                        i2 = R.id.tvContent;
                    }
                } else {
                    i2 = R.id.ivImageGrid;
                }
            } else {
                i2 = R.id.bubble;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(i2)));
        } else if (i == 3) {
            View inflate4 = from.inflate(R.layout.item_ticket_message_user_text, viewGroup, false);
            TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate4, R.id.tvContent);
            if (textView6 != null) {
                TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate4, R.id.tvSender);
                if (textView7 != null) {
                    return new UserTextHolder(new TextMessageBinding((LinearLayout) inflate4, textView6, textView7, 1));
                }
                i2 = R.id.tvSender;
            } else {
                i2 = R.id.tvContent;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate4.getResources().getResourceName(i2)));
        } else if (i != 4) {
            // A view type outside 0 to 4 is reported through CoroutineErrors.reportError, and null
            // is returned instead of a holder.
            CoroutineErrors.reportError("unknown view type " + i);
            return null;
        } else {
            View inflate5 = from.inflate(R.layout.item_ticket_message_user_image, viewGroup, false);
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate5, R.id.bubble);
            if (linearLayout2 != null) {
                GridLayout gridLayout2 = (GridLayout) ViewBindings.findChildViewById(inflate5, R.id.ivImageGrid);
                if (gridLayout2 != null) {
                    TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate5, R.id.tvContent);
                    if (textView8 != null) {
                        TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate5, R.id.tvSender);
                        if (textView9 != null) {
                            return new UserImageHolder(new ImageMessageBinding((LinearLayout) inflate5, linearLayout2, gridLayout2, textView8, textView9, 1));
                        }
                        i2 = R.id.tvSender;
                    } else {
                        i2 = R.id.tvContent;
                    }
                } else {
                    i2 = R.id.ivImageGrid;
                }
            } else {
                i2 = R.id.bubble;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate5.getResources().getResourceName(i2)));
        }
    }
}
