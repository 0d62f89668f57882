/*
 * Groups unrelated static helpers: clipping an ad banner to its outline once it has a size,
 * merging the scopes of several type contexts, and validating UTF-8 byte ranges. The UTF-8 helpers
 * work together. validateUtf8 walks the bytes, and when a multi-byte sequence is cut off at limit,
 * trailingSequence and twoByteSequence pack the lead byte and any continuation bytes into an int
 * state.
 */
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

public abstract class TicketViews {
    public static final void applyRoundedOutline(AdBannerView adBannerView, OutlineProviderHolder outlineProviderHolder) {
        // Does nothing until the view has positive width and height.
        if (adBannerView.getWidth() <= 0 || adBannerView.getHeight() <= 0) {
            return;
        }
        adBannerView.setOutlineProvider(outlineProviderHolder);
        adBannerView.setClipToOutline(true);
    }



    public static Scope combineSources(String debugName, Collection collection) {
        collection.getClass();
        ArrayList scopes = new ArrayList(CollectionsExt.collectionSizeOrDefault(collection, 10));
        for (Object type : collection) {
            scopes.add(((TypeContext) type).getScope());
        }
        CompactList nonEmptyScopes = ContinuationUtils.toCompactList(scopes);
        int count = nonEmptyScopes.size;
        Scope scope;
        // Zero scopes give EmptyScope.INSTANCE, and one scope is returned unwrapped. Two or more
        // are chained under debugName and then wrapped in IntersectionScope.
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

    public static int twoByteSequence(int first, int second) {
        // Packs the lead byte and one continuation byte (at most -65 as a signed byte) into a
        // state. Returns -1 when the lead is above -12.
        if (first <= -12 && second <= -65) return first ^ (second << 8);
        return -1;
    }

    public static int trailingSequence(byte[] bytes, int index, int limit) {
        byte first = bytes[index - 1];
        int remaining = limit - index;
        // remaining counts the bytes after the lead within limit; with zero remaining, the lead
        // itself is the state. validateUtf8 never passes more than two.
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
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) return 0;
        while (index < limit) {
            int next = index + 1;
            byte first = bytes[index];
            if (first < 0) {
                if (first < -32) {
                    if (next >= limit) return first;
                    // Leads below -62 are rejected, and the continuation byte must be at most -65.
                    if (first >= -62) {
                        index = next + 1;
                        if (bytes[next] > -65) return -1;
                    } else return -1;
                } else if (first < -16) {
                    // For bytes 0x41, 0xE2, 0x82 with limit 3, the ASCII skip stops at 0xE2. Only
                    // 0x82 follows, so trailingSequence packs those two bytes.
                    if (next >= limit - 1) return trailingSequence(bytes, next, limit);
                    int thirdIndex = next + 1;
                    byte second = bytes[next];
                    // After a -32 lead the second byte must be at least -96, which rejects
                    // overlong forms. After a -19 lead it must be below -96, which rejects
                    // surrogates.
                    if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                        index = thirdIndex + 1;
                        if (bytes[thirdIndex] > -65) return -1;
                    } else return -1;
                } else {
                    if (next >= limit - 2) return trailingSequence(bytes, next, limit);
                    int thirdIndex = next + 1;
                    byte second = bytes[next];
                    // A single arithmetic test rejects four-byte sequences that are overlong or
                    // above U+10FFFF.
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
