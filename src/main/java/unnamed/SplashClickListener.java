package unnamed;

import android.view.View;

import com.at.welnonix.main.ui.splash.SplashActivity;

/**
 * The splash's buttons: kind 0 skips the ad (home once initialization is done, else after it or
 * its 6 s guard), kind 1 retries the bootstrap from the failure view.
 */
public final class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final int kind;

    public SplashClickListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.getViewModel().homeRequested = true;
            activity.getViewModel().resumeFlow();
        } else {
            activity.getViewModel().restart(true);
        }
    }
}
