package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Posted after a full-screen sheet's first frame: sizes the sheet again once its parent is laid out. */
public final class SheetAdjuster implements Runnable {
    public final View view;
    public final int offset;
    public final BottomSheetBehavior behavior;
    public final int kind;

    public SheetAdjuster(View view, int offset, BottomSheetBehavior behavior, int kind) {
        this.view = view;
        this.offset = offset;
        this.behavior = behavior;
        this.kind = kind;
    }

    @Override
    public void run() {
        CommonUtils.adjustSheetHeight(this.offset, this.view, this.behavior);
    }
}
