package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.at.welnonix.export.marketing.AdBannerView;
import com.at.arknetprod2.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static binders for ticket chat views, plus UTF-8 helpers that return a partial sequence at the
 * end of a range as a packed state rather than failing.
 */
public abstract class TicketViews {
    public static final void applyRoundedOutline(AdBannerView adBannerView, OutlineProviderHolder outlineProviderHolder) {
        // A view that has not been laid out has zero size, so this does nothing and must be called
        // again after layout.
        if (adBannerView.getWidth() <= 0 || adBannerView.getHeight() <= 0) {
            return;
        }
        adBannerView.setOutlineProvider(outlineProviderHolder);
        adBannerView.setClipToOutline(true);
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

    public static final void showScreenshots(GridLayout gridLayout, TicketMessageItem item, ScreenshotClickHandler clickHandler) {
        // Cleared first so that binding again never stacks thumbnails from an earlier message.
        gridLayout.removeAllViews();
        List screenshots = item.message.screenshotUrls;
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
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setBackground(context.getDrawable(R.drawable.mine_ticket_screenshot_bg));
            imageView.setContentDescription(null);
            AppRuntime.loadImage(imageView, (String) url);
            // Each listener gets the whole list and its own position, so the handler knows which
            // screenshot was tapped.
            imageView.setOnClickListener(new ScreenshotClickListener(clickHandler, screenshots, index));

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
                text = item.message.senderName;
                if (StringUtils.isBlank(text)) {
                    text = context.getString(R.string.mine_ticket_sender_cs);
                    text.getClass();
                }
            }
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * No sources give EmptyScope, one is returned as is, and two or more are chained and wrapped
     * in an IntersectionScope.
     */
    public static Scope combineSources(String debugName, Collection collection) {
        collection.getClass();
        ArrayList scopes = new ArrayList(CollectionsExt.collectionSizeOrDefault(collection, 10));
        for (Object type : collection) {
            scopes.add(((TypeContext) type).getScope());
        }
        CompactList nonEmptyScopes = ContinuationUtils.toCompactList(scopes);
        int count = nonEmptyScopes.size;
        Scope scope;
        if (count != 0) {
            if (count != 1) {
                scope = new ChainedScope(debugName, (Scope[]) nonEmptyScopes.toArray(new Scope[0]));
            } else {
                scope = (Scope) nonEmptyScopes.get(0);
            }
        } else {
            scope = EmptyScope.INSTANCE;
        }
        if (nonEmptyScopes.size <= 1) {
            return scope;
        }
        return new IntersectionScope(scope);
    }

    /**
     * Packs a lead byte and one continuation byte into a state, or returns -1 if the lead is above
     * -12 or the second byte is above -65.
     */
    public static int twoByteSequence(int first, int second) {
        if (first <= -12 && second <= -65) return first ^ (second << 8);
        return -1;
    }

    /**
     * Builds the state for a sequence cut off at limit; index is just past the lead byte, and only
     * zero to two bytes may follow it.
     */
    public static int trailingSequence(byte[] bytes, int index, int limit) {
        byte first = bytes[index - 1];
        int remaining = limit - index;
        if (remaining != 0) {
            if (remaining == 1) {
                return twoByteSequence(first, bytes[index]);
            }
            if (remaining == 2) {
                byte second = bytes[index];
                byte third = bytes[index + 1];
                if (first <= -12 && second <= -65 && third <= -65) return first ^ (second << 8) ^ (third << 16);
                return -1;
            }
            throw new AssertionError();
        }
        if (first > -12) return -1;
        return first;
    }

    /**
     * Returns 0 if the range is well-formed UTF-8, -1 if it is malformed, or the state of an
     * incomplete sequence at its end.
     */
    public static int validateUtf8(byte[] bytes, int index, int limit) {
        // ASCII bytes are non-negative as signed bytes, so a pure ASCII prefix is skipped quickly.
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) return 0;
        while (index < limit) {
            int next = index + 1;
            byte first = bytes[index];
            if (first < 0) {
                // Leads below -32 start two-byte sequences, and those below -62 would be overlong,
                // so they are rejected.
                if (first < -32) {
                    if (next >= limit) return first;
                    if (first >= -62) {
                        index = next + 1;
                        if (bytes[next] > -65) return -1;
                    } else return -1;
                } else if (first < -16) {
                    if (next >= limit - 1) return trailingSequence(bytes, next, limit);
                    int thirdIndex = next + 1;
                    byte second = bytes[next];
                    // After lead -32 the second byte must be at least -96, and after lead -19
                    // below -96, which rules out overlong forms and surrogates.
                    if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                        index = thirdIndex + 1;
                        if (bytes[thirdIndex] > -65) return -1;
                    } else return -1;
                } else {
                    if (next >= limit - 2) return trailingSequence(bytes, next, limit);
                    int thirdIndex = next + 1;
                    byte second = bytes[next];
                    // This bit test rejects second bytes that would make an overlong four-byte
                    // form or a value above the Unicode range.
                    if (second <= -65 && (((first << 28) + (second + 112)) >> 30) == 0) {
                        int fourthIndex = thirdIndex + 1;
                        if (bytes[thirdIndex] <= -65) {
                            index = fourthIndex + 1;
                            if (bytes[fourthIndex] > -65) return -1;
                        } else return -1;
                    } else return -1;
                }
            } else index = next;
        }
        return 0;
    }
}
