package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/** The splash screen's binding (main_activity_splash); SplashActivity.createBinding fills it. */
public final class AdOverlayHolder implements ViewBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout adOverlay;
    public final TextView btnRetry;
    public final FrameLayout flAdRegion;
    public final ImageView ivAd;
    public final ImageView ivBrandLogo;
    public final ImageView ivLogo;
    public final ImageView ivVolume;
    public final LinearLayout llBottomBrand;
    public final LinearLayout llRetry;
    public final View pbAdLoading;
    public final PlayerView pvAd;
    public final TextView tvBrand;
    public final TextView tvCountdown;
    public final TextView tvInitFailed;
    public final TextView tvSkip;
    public final View vAdCover;

    public AdOverlayHolder(FrameLayout rootView, ConstraintLayout adOverlay, TextView btnRetry, FrameLayout flAdRegion,
                           ImageView ivAd, ImageView ivBrandLogo, ImageView ivLogo, ImageView ivVolume,
                           LinearLayout llBottomBrand, LinearLayout llRetry, View pbAdLoading, PlayerView pvAd,
                           TextView tvBrand, TextView tvCountdown, TextView tvInitFailed, TextView tvSkip, View vAdCover) {
        this.rootView = rootView;
        this.adOverlay = adOverlay;
        this.btnRetry = btnRetry;
        this.flAdRegion = flAdRegion;
        this.ivAd = ivAd;
        this.ivBrandLogo = ivBrandLogo;
        this.ivLogo = ivLogo;
        this.ivVolume = ivVolume;
        this.llBottomBrand = llBottomBrand;
        this.llRetry = llRetry;
        this.pbAdLoading = pbAdLoading;
        this.pvAd = pvAd;
        this.tvBrand = tvBrand;
        this.tvCountdown = tvCountdown;
        this.tvInitFailed = tvInitFailed;
        this.tvSkip = tvSkip;
        this.vAdCover = vAdCover;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
