/*
 * Holds the ad dialog's views in one object: the root frame, a close button, an image, a volume
 * icon, a loading view, a media3 PlayerView for video and a countdown text.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/** The views of marketing_dialog_ad (the ad dialog). */
public final class MarketingAdBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView btnClose;
    public final ImageView ivImage;
    public final ImageView ivVolume;
    public final View pbLoading;
    public final PlayerView pvVideo;
    public final TextView tvCountdown;

    /**
     * Only stores the views it is given; nothing is looked up or checked here.
     */
    public MarketingAdBinding(FrameLayout rootView, TextView btnClose, ImageView ivImage, ImageView ivVolume, View pbLoading, PlayerView pvVideo, TextView tvCountdown) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivImage = ivImage;
        this.ivVolume = ivVolume;
        this.pbLoading = pbLoading;
        this.pvVideo = pvVideo;
        this.tvCountdown = tvCountdown;
    }

    /**
     * Returns the FrameLayout itself, narrowing ViewBinding's View return type.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
