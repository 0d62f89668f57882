/*
 * Coroutine body that, unless the pending ad connection has been abandoned, builds a marketing ad
 * dialog from an AdItem and shows it on a FragmentManager. The label chooses between two variants.
 * Label 0 passes the reward's display value and unit; any other label shows the dialog with reward
 * mode "none" and no reward text. create copies the captured manager, fragment manager and item
 * into a new instance with the same label. invoke calls create and runs invokeSuspend straight
 * away, and invokeSuspend does all its work without suspending.
 */
package unnamed;

import com.at.welnonix.export.marketing.entity.AdItem;
import com.at.welnonix.export.marketing.entity.AdRewardSummary;

import androidx.fragment.app.FragmentManager;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MarketingAdConnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Variant selector that create passes on to every copy, so a copy always runs the same branch
     * as its source. 0 is the reward variant and any other value is the plain one.
     */
    public final int label;
    /**
     * Asked through abandonPendingConnect whether to skip the dialog entirely.
     */
    public final AdConnectionManager RotateAnimation;
    /**
     * Used both for the abandon check and as the host the dialog is shown on.
     */
    public final FragmentManager RotateAnimation2;
    public final AdItem handleMessage;

    public MarketingAdConnectJob(AdConnectionManager adConnectionManager, FragmentManager fragmentManager, AdItem adItem, Continuation continuation, int i) {
        super(2, continuation);
        this.label = i;
        this.RotateAnimation = adConnectionManager;
        this.RotateAnimation2 = fragmentManager;
        this.handleMessage = adItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (label) {
            case 0:
                return new MarketingAdConnectJob(RotateAnimation, RotateAnimation2, handleMessage, continuation, 0);
            default:
                return new MarketingAdConnectJob(RotateAnimation, RotateAnimation2, handleMessage, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = label;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        switch (i) {
            case 0:
                // Because invokeSuspend never suspends here, invoke returns Unit only after the
                // dialog has been shown or skipped.
                MarketingAdConnectJob job = (MarketingAdConnectJob) create(scope, completion);
                job.invokeSuspend(unit);
                return unit;
            default:
                MarketingAdConnectJob job2 = (MarketingAdConnectJob) create(scope, completion);
                job2.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = label;
        FragmentManager adIconLoad = RotateAnimation2;
        AdConnectionManager manager = RotateAnimation;
        AdItem item = handleMessage;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure result, before any UI work
                // is done.
                ResultKt.throwOnFailure(obj);
                // A true result means the connection was abandoned for this fragment manager, so
                // nothing is shown and the job just returns Unit.
                if (!manager.abandonPendingConnect(adIconLoad)) {
                    AdRewardSummary reward = item.getReward();
                    // A missing reward leaves both display parts null, and the fallbacks below
                    // replace them.
                    Pair<String, String> get = reward != null ? reward.displayValueUnit() : null;
                    String adId = item.getAdId();
                    String name = item.getName();
                    String assetUrl = item.getAssetUrl();
                    String mediaKind = item.getMediaKind();
                    String contentType = item.getContentType();
                    String jumpUrl = item.getJumpUrl();
                    int durationSec = item.getBrowseDurationSec();
                    String rewardMode = item.getRewardMode();
                    String str = "";
                    // The first part of the pair is the displayed value, and it falls back to
                    // empty text when either the reward or the value is missing.
                    String rewardValue = get != null ? get.getFirst() : null;
                    if (rewardValue == null) {
                        rewardValue = "";
                    }
                    // The second part of the pair goes into str, which keeps its empty starting
                    // text when this part is null. As a result, this variant never passes null for
                    // either reward argument.
                    String adIconUrl = get != null ? get.getSecond() : null;
                    if (adIconUrl != null) {
                        str = adIconUrl;
                    }
                    // The dialog tag includes the ad id, so each ad has its own tag within the
                    // fragment manager.
                    MarketingAdDialogPartsKt.createAdDialog(adId, name, assetUrl, mediaKind, contentType, jumpUrl, durationSec, rewardMode, rewardValue, str)
                            .show(adIconLoad, "MarketingAdConnection_" + item.getAdId());
                }
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                if (!manager.abandonPendingConnect(adIconLoad)) {
                    // Unlike label 0, this variant passes reward mode "none" and null for both
                    // reward parts, while the item's other fields are passed the same way.
                    MarketingAdDialogPartsKt.createAdDialog(item.getAdId(), item.getName(), item.getAssetUrl(), item.getMediaKind(), item.getContentType(), item.getJumpUrl(), item.getBrowseDurationSec(), "none", null, null)
                            .show(adIconLoad, "MarketingAdConnection_" + item.getAdId());
                }
                return unit;
        }
    }
}
