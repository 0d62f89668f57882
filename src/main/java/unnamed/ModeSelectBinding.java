/*
 * Holds the mode select screen's views: the mode cards with their radio icons, the app list with
 * its index bar and letter preview, the loading and refresh views, and the permission retry row.
 * The constructor only stores what it is given, with no lookup or null check. getRoot returns the
 * root LinearLayout typed as View.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.at.welnonix.speed.widget.AppIndexBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of speed_activity_mode_select (the mode select screen); ModeSelectActivity.createBinding looks the views up. */
public final class ModeSelectBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView btnAppPermissionRetry;
    public final LinearLayout cardGlobal;
    public final LinearLayout cardSmart;
    public final LinearLayout cardSpecified;
    public final AppIndexBar indexBar;
    public final ImageView ivGlobalRadio;
    public final ImageView ivSmartRadio;
    public final ImageView ivSpecifiedRadio;
    public final LinearLayout layoutAppPermissionRetry;
    public final ProgressBar progressApps;
    public final LinearLayout rowSpecifiedHeader;
    public final RecyclerView rvApps;
    public final SmartRefreshLayout srlModeSelect;
    public final TextView tvLetterPreview;

    /**
     * Parameters are stored in field order. Several share a type, such as the three LinearLayout
     * cards and the three ImageView radios, so a swapped pair compiles and binds the wrong view.
     */
    public ModeSelectBinding(LinearLayout rootView, TextView btnAppPermissionRetry, LinearLayout cardGlobal,
            LinearLayout cardSmart, LinearLayout cardSpecified, AppIndexBar indexBar, ImageView ivGlobalRadio,
            ImageView ivSmartRadio, ImageView ivSpecifiedRadio, LinearLayout layoutAppPermissionRetry,
            ProgressBar progressApps, LinearLayout rowSpecifiedHeader, RecyclerView rvApps,
            SmartRefreshLayout srlModeSelect, TextView tvLetterPreview) {
        this.rootView = rootView;
        this.btnAppPermissionRetry = btnAppPermissionRetry;
        this.cardGlobal = cardGlobal;
        this.cardSmart = cardSmart;
        this.cardSpecified = cardSpecified;
        this.indexBar = indexBar;
        this.ivGlobalRadio = ivGlobalRadio;
        this.ivSmartRadio = ivSmartRadio;
        this.ivSpecifiedRadio = ivSpecifiedRadio;
        this.layoutAppPermissionRetry = layoutAppPermissionRetry;
        this.progressApps = progressApps;
        this.rowSpecifiedHeader = rowSpecifiedHeader;
        this.rvApps = rvApps;
        this.srlModeSelect = srlModeSelect;
        this.tvLetterPreview = tvLetterPreview;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
