/*
 * Handles clicks on the two buttons of an AdQuitDialogFragment. Mode 0 sends the result "abort",
 * any other mode sends "continue", and each then closes the dialog. Clicks that the listener's
 * ClickGuard refuses through tryAcquire are ignored and send nothing.
 */
package unnamed;

import android.view.View;

public final class AbortContinueClickListener implements View.OnClickListener {
    public final int mode;
    public final AdQuitDialogFragment host;
    /**
     * Each listener has its own guard, so the abort and continue listeners do not guard against
     * each other.
     */
    public final ClickGuard debouncer = new ClickGuard();

    public AbortContinueClickListener(AdQuitDialogFragment adQuitDialogFragment, int i) {
        this.mode = i;
        this.host = adQuitDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ClickGuard clickGuard = this.debouncer;
        AdQuitDialogFragment adQuitDialogFragment = this.host;
        switch (i) {
            case 0:
                if (clickGuard.tryAcquire()) {
                    AdQuitDialogFragment.sendResult(adQuitDialogFragment, "abort");
                    adQuitDialogFragment.closeDialog();
                    return;
                }
                return;
            default:
                if (clickGuard.tryAcquire()) {
                    AdQuitDialogFragment.sendResult(adQuitDialogFragment, "continue");
                    adQuitDialogFragment.closeDialog();
                    return;
                }
                return;
        }
    }
}
