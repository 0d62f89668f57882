/*
 * Caches rectangles per inset type from an InsetsCompat and stores InsetsTypeData for each bit of
 * a type mask, then applies them through subclass hooks. Types are single bits from 1 to 512, ten
 * in all, each mapped to a slot by InsetsIndex.indexOf. applyCachedInsets combines the data in
 * slots 0 and 1, falling back to the state's insets for types 1 and 2, and passes the result to
 * applyPrimaryInsets. It then calls the start, end and top hooks for types 16, 32 and 64 only when
 * data was set for them.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class RectInsetsHandler {

    public final InsetsCompat state;
    /**
     * Ten slots, one for each single-bit type from 1 to 512; secondaryRects uses the same layout.
     */
    public final Rect[][] primaryRects = new Rect[10][];
    public final Rect[][] secondaryRects = new Rect[10][];
    public InsetsTypeData[] insetsByType;

    public RectInsetsHandler() {
        // Builds a fresh InsetsCompat from null and caches its rectangles through the main
        // constructor.
        this(new InsetsCompat((InsetsCompat) null));
    }

    public RectInsetsHandler(InsetsCompat insetsState) {
        this.state = insetsState;
        // fillRectCache is not final, so a subclass override runs here before the subclass's own
        // field initialisers.
        fillRectCache(insetsState);
    }

    public void fillRectCache(InsetsCompat insetsState) {
        // i takes the values 1, 2, 4 and so on up to 512: ten iterations, one per type bit.
        for (int i = 1; i <= 512; i <<= 1) {
            List<Rect> primaryRects = insetsState.insets.getPrimaryRects(i);
            int indexOf = InsetsIndex.indexOf(i);
            this.primaryRects[indexOf] = primaryRects.toArray(new Rect[primaryRects.size()]);
            // Secondary rectangles are never fetched for type 8, so that slot in secondaryRects
            // stays null.
            if (i != 8) {
                List<Rect> secondaryRects = insetsState.insets.getSecondaryRects(i);
                this.secondaryRects[indexOf] = secondaryRects.toArray(new Rect[secondaryRects.size()]);
            }
        }
    }

    public void setInsetsForMask(int i, InsetsTypeData insetsTypeData) {
        if (this.insetsByType == null) {
            // Allocated on first use, so applyCachedInsets does nothing until this method has run
            // once.
            this.insetsByType = new InsetsTypeData[10];
        }
        int i2 = 1;
        while (i2 <= 512) {
            // Every bit set in the mask gets the same data; a mask of 48 (16|32) fills both the
            // start and end slots.
            if ((i & i2) != 0) {
                this.insetsByType[InsetsIndex.indexOf(i2)] = insetsTypeData;
            }
            i2 <<= 1;
        }
    }

    public final void applyCachedInsets() {
        InsetsTypeData[] insetsTypeDataArr = this.insetsByType;
        if (insetsTypeDataArr != null) {
            // Slots 0 and 1 are read by index; either one falls back to the state's insets for
            // type 1 or 2 when empty.
            InsetsTypeData insetsTypeData = insetsTypeDataArr[0];
            InsetsTypeData insetsTypeData2 = insetsTypeDataArr[1];
            if (insetsTypeData2 == null) {
                insetsTypeData2 = this.state.insets.getInsets(2);
            }
            if (insetsTypeData == null) {
                insetsTypeData = this.state.insets.getInsets(1);
            }
            applyPrimaryInsets(InsetsTypeData.combine(insetsTypeData, insetsTypeData2));
            InsetsTypeData insetsTypeData3 = this.insetsByType[InsetsIndex.indexOf(16)];
            // Each hook fires only if data was stored for its type; the default hooks do nothing.
            if (insetsTypeData3 != null) {
                onStartInset(insetsTypeData3);
            }
            InsetsTypeData insetsTypeData4 = this.insetsByType[InsetsIndex.indexOf(32)];
            if (insetsTypeData4 != null) {
                onEndInset(insetsTypeData4);
            }
            InsetsTypeData insetsTypeData5 = this.insetsByType[InsetsIndex.indexOf(64)];
            if (insetsTypeData5 != null) {
                onTopInset(insetsTypeData5);
            }
        }
    }

    public void onStartInset(InsetsTypeData insetsTypeData) {
    }

    public void onEndInset(InsetsTypeData insetsTypeData) {
    }

    public void onTopInset(InsetsTypeData insetsTypeData) {
    }

    public abstract void applyComputedInsets(InsetsTypeData insetsTypeData);

    public abstract void applyPrimaryInsets(InsetsTypeData insetsTypeData);

    public abstract InsetsCompat obtainInsetState();
}
