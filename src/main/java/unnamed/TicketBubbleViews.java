package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.arknetprod2.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Static binders for ticket chat views, moved out of TicketViews (whose other members are library
 * code that waits: kotlin-reflect scopes and protobuf's UTF-8 checks).
 */
public final class TicketBubbleViews {
    private TicketBubbleViews() {
    }

    public static final void setBubbleMargins(View view, boolean isGroupStart) {
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        Object layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginLayoutParams != null) {
            float density = view.getResources().getDisplayMetrics().density;
            // Group starts get more space above; at density 2.0 that is 16 px instead of 4 px,
            // with a 4 px bottom margin.
            marginLayoutParams.topMargin = (int) (((float) (isGroupStart ? 8 : 2)) * density);
            marginLayoutParams.bottomMargin = (int) (((float) 2) * density);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static final void applyBubbleBackground(View view, boolean isUser, BubblePosition position) {
        GradientDrawable gradientDrawable = null;
        int resId = isUser ? R.drawable.mine_ticket_bubble_user : R.drawable.mine_ticket_bubble_cs;
        Drawable drawable = view.getContext().getDrawable(resId);
        if (drawable != null) {
            // Mutating first keeps the radii set below from reaching other views that load the
            // same drawable resource.
            Drawable mutated = drawable.mutate();
            if (mutated instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) mutated;
            }
        }
        // Any other drawable type leaves the current background untouched.
        if (gradientDrawable == null) {
            return;
        }

        float density = view.getResources().getDisplayMetrics().density;
        // Radii in dp, in the order top-left, top-right, bottom-right, bottom-left
        int[] radiiDp;
        // Support bubbles always keep a 16 dp top-right corner and user bubbles a 16 dp top-left;
        // the 4 dp corners are where bubbles in a group meet.
        if (!isUser && position == BubblePosition.SINGLE) {
            radiiDp = new int[] {16, 16, 16, 4};
        } else if (!isUser && position == BubblePosition.FIRST) {
            radiiDp = new int[] {16, 16, 4, 4};
        } else if (!isUser && position == BubblePosition.MIDDLE) {
            radiiDp = new int[] {4, 16, 4, 4};
        } else if (!isUser && position == BubblePosition.LAST) {
            radiiDp = new int[] {4, 16, 16, 4};
        } else if (isUser && position == BubblePosition.SINGLE) {
            radiiDp = new int[] {16, 16, 4, 16};
        } else if (isUser && position == BubblePosition.FIRST) {
            radiiDp = new int[] {16, 16, 4, 4};
        } else if (isUser && position == BubblePosition.MIDDLE) {
            radiiDp = new int[] {16, 4, 4, 4};
        } else {
            radiiDp = new int[] {16, 4, 4, 16};
        }
        float[] radii = new float[8];
        int index = 0;
        // setCornerRadii takes an x and a y radius per corner, so each value fills two slots; 16
        // dp at density 3.0 gives 48 px.
        for (int radius : radiiDp) {
            float radiusPx = (float) radius * density;
            radii[index++] = radiusPx;
            radii[index++] = radiusPx;
        }
        gradientDrawable.setCornerRadii(radii);
        view.setBackground(gradientDrawable);
    }

    public static final void showScreenshots(GridLayout gridLayout, TicketMessageItem item, TicketActionListener clickHandler) {
        // Cleared first so that binding again never stacks thumbnails from an earlier message.
        gridLayout.removeAllViews();
        List screenshots = item.message.getImages();
        if (screenshots.isEmpty()) {
            return;
        }

        Context context = gridLayout.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Thumbnails are 99 dp square with a 4 dp gap; at density 3.0 that is 297 px and 12 px.
        int size = (int) (density * 99.0f);
        int margin = (int) (density * 4.0f);
        int index = 0;
        for (Object url : screenshots) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setBackground(context.getDrawable(R.drawable.mine_ticket_screenshot_bg));
            imageView.setContentDescription(null);
            AppRuntime.loadImage(imageView, (String) url);
            // Each listener gets the whole list and its own position, so the handler knows which
            // screenshot was tapped.
            final int position = index;
            imageView.setOnClickListener(v -> clickHandler.onScreenshotClick(screenshots, position));  // ScreenshotClickListener

            // Integer.MIN_VALUE is GridLayout.UNDEFINED, so the grid places each cell itself.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE), GridLayout.spec(Integer.MIN_VALUE));
            layoutParams.width = size;
            layoutParams.height = size;
            layoutParams.setMargins(margin, margin, 0, 0);
            gridLayout.addView(imageView, layoutParams);
            index = nextIndex;
        }
    }

    public static final void bindSenderName(TextView textView, TicketMessageItem item, boolean isUser) {
        String text;
        if (item.showSender) {
            textView.setVisibility(View.VISIBLE);
            Context context = textView.getContext();
            // The user always sees the fixed own label; support messages fall back to the support
            // label when the name is blank.
            if (isUser) {
                text = context.getString(R.string.mine_ticket_sender_me);
            } else {
                text = item.message.getNickname();
                if (StringsKt.isBlank(text)) {
                    text = context.getString(R.string.mine_ticket_sender_cs);
                    text.getClass();
                }
            }
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
