/*
 * Runs the show and hide steps of a sheet animation, with kind choosing how target is read. Kind 0
 * reads a SheetHolder and uses its sheet, kind 1 reads a SheetView directly, and any other value
 * reads a CallHolder whose content is a SheetView. Kinds 0 and 1 finish by restoring full opacity
 * and dropping the animator, while other kinds tear the sheet down.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class AnimationAction extends AnimationBase {
    public final int kind;
    public final Object target;

    public AnimationAction(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void show() {
        int mode = this.kind;
        Object holder = this.target;
        // target must match kind, or the cast throws ClassCastException. For other kinds, show
        // does nothing.
        switch (mode) {
            case 0:
                ((SheetHolder) holder).sheet.view.setVisibility(View.VISIBLE);
                break;
            case 1:
                SheetView sheetView = (SheetView) holder;
                sheetView.view.setVisibility(View.VISIBLE);
                // Only kind 1 asks the parent to reapply insets when showing.
                if (sheetView.view.getParent() instanceof View) {
                    View parent = (View) sheetView.view.getParent();
                    parent.requestApplyInsets();
                }
                break;
            default:
        }

    }

    @Override
    public final void hide() {
        int mode = this.kind;
        Object holder = this.target;
        SheetView sheetView;
        switch (mode) {
            case 0:
                sheetView = ((SheetHolder) holder).sheet;
                sheetView.view.setAlpha(1.0F);
                // The listener is cleared before the animator reference is dropped, and both steps
                // expect an animator to be set.
                sheetView.animator.setListener(null);
                sheetView.animator = null;
                break;
            case 1:
                sheetView = (SheetView) holder;
                sheetView.view.setAlpha(1.0F);
                sheetView.animator.setListener(null);
                sheetView.animator = null;
                break;
            default:
                sheetView = (SheetView) ((CallHolder) holder).content;
                sheetView.view.setVisibility(View.GONE);
                PopupWindow popup = sheetView.popup;
                // A popup-hosted sheet is dismissed; otherwise the parent view is asked to reapply
                // insets.
                if (popup != null) {
                    popup.dismiss();
                } else if (sheetView.view.getParent() instanceof View) {
                    View parent = (View) sheetView.view.getParent();
                    parent.requestApplyInsets();
                }

                sheetView.view.clearState();
                sheetView.animator.setListener(null);
                sheetView.animator = null;
                View anchor = sheetView.anchor;
                // The anchor reapplies insets whichever branch ran above.
                anchor.requestApplyInsets();
        }

    }
}
