/*
 * Delayed task for an AdBannerView that carries the view's bind generation from when it was
 * posted, and does nothing if the view has been rebound since. Kind 0 handles the ready moment;
 * any other kind is a deferred-impression timeout fallback.
 */
package unnamed;

import com.at.welnonix.export.marketing.AdBannerView;
import com.at.welnonix.export.marketing.entity.AdItem;

public final class DisplayAdRunnable implements Runnable {
    public final int kind;
    public final int generation;
    public final AdBannerView view;

    /**
     * The arguments come in the order generation, view, kind.
     */
    public DisplayAdRunnable(int i, AdBannerView adBannerView, int i2) {
        this.kind = i2;
        this.generation = i;
        this.view = adBannerView;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int generation = this.generation;
        AdBannerView adBannerView = this.view;
        switch (kind) {
            case 0:
                if (generation == adBannerView.bindGeneration) {
                    boolean awaiting = adBannerView.awaitingImpression;
                    // When the view is ready and still awaiting an impression, it reports at once
                    // if confirmation is pending or already given, using a label that tells the
                    // two cases apart. If it is awaiting without either, it only logs and leaves
                    // the impression pending.
                    if (awaiting && (adBannerView.awaitingConfirm || adBannerView.confirmed)) {
                        adBannerView.reportImpression(adBannerView.confirmed ? "onReady补confirm" : "onReady");
                    } else if (awaiting) {
                        Logger3.log("[DisplayAd] 就绪但 defer 条未 confirm 保留挂起", null);
                    }
                }
                return;
            default:
                // The fallback reports only while the impression is still awaited, the asset is
                // ready and no impression has been marked sent.
                if (generation == adBannerView.bindGeneration && adBannerView.awaitingImpression && adBannerView.assetReady && !adBannerView.impressionSent) {
                    AdItem ad = adBannerView.currentAd;
                    Logger3.log("[DisplayAd] defer 超时兜底补报 ad=" + (ad != null ? ad.getAdId() : null) + "（宿主拉新比对未回）", null);
                    adBannerView.reportImpression("defer-timeout");
                }
                return;
        }
    }
}
