/*
 * Holds typed references to the views of one screen layout whose root is a NestedScrollView. The
 * constructor receives every view and stores it in a public final field. getRoot hands back the
 * root so the binding meets the ViewBinding contract. No view is created, looked up or changed
 * here.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.at.welnonix.export.marketing.AdBannerView;
import com.altemex.widget.DiversityImageView;
import com.altemex.widget.IosSwitchView;
import com.altemex.widget.shape.layout.ShapeFrameLayout;
import com.altemex.widget.shape.layout.ShapeLinearLayout;
import com.altemex.widget.shape.view.ShapeTextView;
import com.altemex.widget.shape.view.ShapeView;

public final class ScrollLayoutBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; kept as NestedScrollView so callers reach scroll methods
     * without a cast.
     */
    public final NestedScrollView rootView;
    /**
     * Three AdBannerView slots held as separate numbered fields rather than an array, so each is
     * addressed by name.
     */
    public final AdBannerView adBanner1;
    public final AdBannerView adBanner2;
    public final AdBannerView adBanner3;
    /**
     * Three FrameLayout containers; this class only references them and adds no children.
     */
    public final FrameLayout adDraft1;
    public final FrameLayout adDraft2;
    public final FrameLayout adDraft3;
    /**
     * Fields typed by library widget classes such as ShapeTextView and ShapeLinearLayout, so
     * callers use those widgets' own APIs without casting.
     */
    public final ShapeTextView btnGetTime;
    public final LinearLayout btnInvite;
    public final ImageView btnNotify;
    public final LinearLayout btnPro;
    public final LinearLayout btnShare;
    public final ShapeLinearLayout cardMode;
    public final ShapeLinearLayout cardNode;
    public final DiversityImageView ivNodeFlag;
    public final ShapeView notifyRedDot;
    public final ShapeLinearLayout rewardTimeCard;
    /**
     * A second numbered trio of containers, typed ShapeFrameLayout rather than FrameLayout.
     */
    public final ShapeFrameLayout speedAdBanner1;
    public final ShapeFrameLayout speedAdBanner2;
    public final ShapeFrameLayout speedAdBanner3;
    public final ConstraintLayout speedContent;
    public final TextView speedTvBrand;
    public final View statusBarSpace;
    /**
     * Switch typed as IosSwitchView; the binding attaches no listener, so any toggle handling is
     * set by callers.
     */
    public final IosSwitchView switchVpn;
    /**
     * Plain TextView fields; no text is set here, so whatever they show comes from the layout or
     * from callers.
     */
    public final TextView tvDownUnit;
    public final TextView tvDownValue;
    public final TextView tvModeSubtitle;
    public final TextView tvModeTitle;
    public final TextView tvNodeSubtitle;
    public final TextView tvNodeTitle;
    public final TextView tvRemainLabel;
    public final TextView tvRemainTime;
    public final TextView tvUpUnit;
    public final TextView tvUpValue;
    public final TextView tvVpnStatus;

    /**
     * Stores each argument in the field of the same name, in declaration order, with no null
     * checks; all 35 references stay fixed for the binding's lifetime.
     */
    public ScrollLayoutBinding(NestedScrollView rootView, AdBannerView adBanner1, AdBannerView adBanner2, AdBannerView adBanner3, FrameLayout adDraft1, FrameLayout adDraft2, FrameLayout adDraft3, ShapeTextView btnGetTime, LinearLayout btnInvite, ImageView btnNotify, LinearLayout btnPro, LinearLayout btnShare, ShapeLinearLayout cardMode, ShapeLinearLayout cardNode, DiversityImageView ivNodeFlag, ShapeView notifyRedDot, ShapeLinearLayout rewardTimeCard, ShapeFrameLayout speedAdBanner1, ShapeFrameLayout speedAdBanner2, ShapeFrameLayout speedAdBanner3, ConstraintLayout speedContent, TextView speedTvBrand, View statusBarSpace, IosSwitchView switchVpn, TextView tvDownUnit, TextView tvDownValue, TextView tvModeSubtitle, TextView tvModeTitle, TextView tvNodeSubtitle, TextView tvNodeTitle, TextView tvRemainLabel, TextView tvRemainTime, TextView tvUpUnit, TextView tvUpValue, TextView tvVpnStatus) {
        this.rootView = rootView;
        this.adBanner1 = adBanner1;
        this.adBanner2 = adBanner2;
        this.adBanner3 = adBanner3;
        this.adDraft1 = adDraft1;
        this.adDraft2 = adDraft2;
        this.adDraft3 = adDraft3;
        this.btnGetTime = btnGetTime;
        this.btnInvite = btnInvite;
        this.btnNotify = btnNotify;
        this.btnPro = btnPro;
        this.btnShare = btnShare;
        this.cardMode = cardMode;
        this.cardNode = cardNode;
        this.ivNodeFlag = ivNodeFlag;
        this.notifyRedDot = notifyRedDot;
        this.rewardTimeCard = rewardTimeCard;
        this.speedAdBanner1 = speedAdBanner1;
        this.speedAdBanner2 = speedAdBanner2;
        this.speedAdBanner3 = speedAdBanner3;
        this.speedContent = speedContent;
        this.speedTvBrand = speedTvBrand;
        this.statusBarSpace = statusBarSpace;
        this.switchVpn = switchVpn;
        this.tvDownUnit = tvDownUnit;
        this.tvDownValue = tvDownValue;
        this.tvModeSubtitle = tvModeSubtitle;
        this.tvModeTitle = tvModeTitle;
        this.tvNodeSubtitle = tvNodeSubtitle;
        this.tvNodeTitle = tvNodeTitle;
        this.tvRemainLabel = tvRemainLabel;
        this.tvRemainTime = tvRemainTime;
        this.tvUpUnit = tvUpUnit;
        this.tvUpValue = tvUpValue;
        this.tvVpnStatus = tvVpnStatus;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
