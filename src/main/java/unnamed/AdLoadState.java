package unnamed;

import com.at.welnonix.export.marketing.entity.AdItem;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The reward ad's state. isInProgress is atomic so it supports compare-and-set. The other fields
 * are volatile so writes are seen across threads.
 */
public final class AdLoadState {
    public final AdRepository loader;
    public final AtomicBoolean isInProgress;
    public volatile boolean rewardGranted;
    public volatile boolean awaitingContinue;
    public volatile AdItem currentAd;
    public volatile String requestToken;
    public Function1<? super AdItem, Unit> onReward;
    public AdLoadState(AdRepository loader) {
        this.loader = loader;
        this.isInProgress = new AtomicBoolean(false);
    }
}
