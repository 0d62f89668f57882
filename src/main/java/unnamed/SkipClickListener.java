/*
 * On click, sends a result to an AdRewardLimitDialog and dismisses it: mode 0 sends "limit_skip"
 * and any other mode sends "continue".
 */
package unnamed;

import android.view.View;

public final class SkipClickListener implements android.view.View.OnClickListener {
    public final int mode;
    public final AdRewardLimitDialog host;
    /**
     * One guard per listener, so a click passes only when its own ClickGuard allows it.
     */
    public final ClickGuard throttle;

    public SkipClickListener(AdRewardLimitDialog host, int mode) {
        this.mode = mode;
        this.throttle = new ClickGuard();
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (this.throttle.allowClick()) {
                    this.host.sendResult("limit_skip");
                    this.host.dismissAllowingStateLoss();
                }
                return;
            default:
                if (this.throttle.allowClick()) {
                    this.host.sendResult("continue");
                    this.host.dismissAllowingStateLoss();
                }
                return;
        }
    }
}
