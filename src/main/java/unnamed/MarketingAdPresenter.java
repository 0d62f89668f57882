/*
 * Drives marketing ad popups for a logged-in user. requestAdIfLoggedIn launches one
 * MultiTaskCoroutine per presenter. showNextAd takes ads off pendingAds one at a time and shows
 * each as a dialog fragment. Each shown ad gets a fresh 16-character token, and both are stored in
 * currentAd and currentToken; these are volatile so other threads see the latest values. The ad's
 * reward mode and remaining reward count choose which dialog is built, and every branch also
 * launches an ImpressionReportContinuation in the given scope.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.at.welnonix.export.marketing.entity.AdItem;

import java.util.UUID;

public final class MarketingAdPresenter {
    public volatile AdItem currentAd;
    public volatile String currentToken;
    /**
     * Set on the first request made while logged in, and nothing here clears it, so later calls to
     * requestAdIfLoggedIn start no further coroutine.
     */
    public boolean adRequested;
    public final AdRepository host;
    public final AdQueue pendingAds;

    public MarketingAdPresenter(AdRepository host) {
        this.host = host;
        this.pendingAds = new AdQueue();
    }

    public final void requestAdIfLoggedIn(LifecycleCoroutineScope coroutineScope, FragmentManager fragmentManager) {
        if (!this.adRequested && MineServiceLocator.get().isLoggedIn()) {
            this.adRequested = true;
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MultiTaskCoroutine(this, coroutineScope, fragmentManager, null, 2));
        }

    }

    public final void showNextAd(LifecycleCoroutineScope coroutineScope, FragmentManager fragmentManager) {
        // DialogFragment.show commits a transaction, which fails once state is saved. In that case
        // nothing is dequeued, so the ad stays queued for a later call.
        if (!fragmentManager.isStateSaved() && !fragmentManager.isDestroyed()) {
            AdItem adItem = (AdItem)(this.pendingAds.isEmpty() ? null : this.pendingAds.removeFirst());
            // An empty queue clears the current ad and token so they do not keep pointing at an
            // earlier ad.
            if (adItem == null) {
                this.currentAd = null;
                this.currentToken = null;
            } else {
                this.currentAd = adItem;
                String rawToken = UUID.randomUUID().toString();
                // Hyphens are stripped and the first 16 hex digits kept, so
                // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3".
                this.currentToken = kotlin.text.StringsKt.take(rawToken.replace("-", ""), 16);
                MarketingTimestamps.MARKETING_KEY.markShown(adItem.getAdId());
                if (java.util.Objects.equals(adItem.getRewardMode(), "linked")) {
                    Integer remainingRewardCount = adItem.getRemainingRewardCount();
                    // Only a linked ad with a count of exactly 0 gets the no-reward popup. A null
                    // count falls through to the reward popup below.
                    if (remainingRewardCount != null && remainingRewardCount == 0) {
                        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionReportContinuation(this, adItem, null, 0));
                        MarketingAdDialogs.newInstance(adItem, "no_reward", "req_ad_popup", true, true).show(fragmentManager, "MarketingAdPopup_" + adItem.getAdId());
                        return;
                    }
                }

                if (java.util.Objects.equals(adItem.getRewardMode(), "linked")) {
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionReportContinuation(this, adItem, null, 1));
                    MarketingAdDialogs.newInstanceDefault(adItem, "reward", "req_ad_popup", 16).show(fragmentManager, "MarketingAdPopup_" + adItem.getAdId());
                    return;
                }

                // Any other reward mode, including null, gets a MarketingAdDialog2 whose arguments
                // carry the ad's fields under fixed keys. All three branches use the same
                // MarketingAdPopup_ plus ad id tag.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionReportContinuation(this, adItem, null, 2));
                String adId = adItem.getAdId();
                String title = adItem.getName();
                String asset = adItem.getAssetUrl();
                String mediaKind = adItem.getMediaKind();
                String contentType = adItem.getContentType();
                String jump = adItem.getJumpUrl();
                int duration = adItem.getBrowseDurationSec();
                String rewardMode = adItem.getRewardMode();
                MarketingAdDialog2 dialogFragment = new MarketingAdDialog2();
                Bundle args = new Bundle();
                args.putString("adId", adId);
                args.putString("title", title);
                args.putString("asset", asset);
                args.putString("mediaKind", mediaKind);
                args.putString("contentType", contentType);
                args.putString("jump", jump);
                args.putInt("duration", duration);
                args.putString("rewardMode", rewardMode);
                dialogFragment.setArguments(args);
                dialogFragment.show(fragmentManager, "MarketingAdPopup_" + adItem.getAdId());
            }

        }
    }
}
