/*
 * Single-argument callback for the speed screen whose action is chosen by an id and always returns
 * Unit. Id 0 shares invite text, 1 shows a reward ad or opens the login route, and 2 reacts to a
 * connection state passed as the argument. Id 3 shows a toast, and ids 4 to 6 plus any other id
 * open fixed routes. Every branch acts through the held SpeedFragment, and the state branch also
 * reads NetworkGuard's node info and replaces or cancels the job stored in RoutingRulesStore.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.at.welnonix.export.marketing.IMarketingService;
import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.speed.entity.NodeInfo;
import com.at.arknetprod2.R;

public final class SpeedPageClickHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int classId;
    /**
     * Most branches call requireContext or requireView on this fragment, and those throw
     * IllegalStateException if the fragment is not attached when the callback runs.
     */
    public final SpeedFragment fragment;

    public SpeedPageClickHandler(SpeedFragment speedFragment, int i) {
        this.classId = i;
        this.fragment = speedFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // When the server gives no share text, the share text is built from
                // fragment state; otherwise subtitleText is shared unchanged.
                if (kotlin.text.StringsKt.isBlank(this.fragment.getShareText())) {
                    // An empty invite code shows a loading toast and shares nothing; a code of
                    // only spaces is not empty and is shared as is.
                    if (this.fragment.getInviteCode().length() == 0) {
                        SpeedFragment speedFragment = this.fragment;
                        String string = speedFragment.getString(R.string.speed_invite_code_loading);
                        speedFragment.showToast(string);
                    } else {
                        // A non-blank website URL selects the template that takes invite code,
                        // brand text and link; otherwise the template without the link is used.
                        String value = (!kotlin.text.StringsKt.isBlank(this.fragment.getWebsiteUrl()) ? this.fragment.getString(R.string.speed_share_text, this.fragment.getInviteCode(), this.fragment.getBrandText(), this.fragment.getWebsiteUrl()) : this.fragment.getString(R.string.speed_share_text_no_link, this.fragment.getInviteCode(), this.fragment.getBrandText()));
                        // A plain-text ACTION_SEND intent with EXTRA_TEXT, wrapped in a chooser
                        // with a fixed title, lets the user pick any app that accepts shared text.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", value);
                        this.fragment.startActivity(Intent.createChooser(intent, "分享"));
                    }
                } else {
                    String subtitleText = this.fragment.getShareText();
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.TEXT", subtitleText);
                    this.fragment.startActivity(Intent.createChooser(intent2, "分享"));
                }
                return unit;
            case 1:
                                // Logged-in users get a reward ad only while the fragment still
                                // has an activity; a detached fragment silently does nothing, and
                                // logged-out users go to the login route.
                                if (MineServiceLocator.getService().isLoggedIn()) {
                    androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
                    if (activity != null) {
                        // Any Throwable from the marketing service is swallowed, so a failure to
                        // show the ad leaves the click with no visible effect.
                        try {
                            IMarketingService.Companion.getInstance().showRewardAd(activity, new RewardAdCallback(23, this.fragment));
                        } catch (Throwable th) {
                        }
                    }
                } else {
                    try {
                        RoutePostcard.navigateWithContext(Router.build("/mine/auth/login"), this.fragment.requireContext(), 2);
                    } catch (Throwable th) {
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                // The argument must be a ServiceState or the cast throws; only ordinals 0 and 2
                // have extra work before the shared re-render below.
                ServiceState connectionState2 = (ServiceState) obj;
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                switch (connectionState2.ordinal()) {
                    case 0:
                        // Ordinal 0 cancels and clears the shared routing-rules job, then sends a
                        // "disconnect" event that carries the node id when NetworkGuard has one.
                        kotlinx.coroutines.Job commJob = RoutingRulesStore.commJob;
                        if (commJob != null) {
                            commJob.cancel(null);
                        }
                        RoutingRulesStore.commJob = null;
                        NodeInfo nodeInfo = NetworkGuard.nodeInfo;
                        String id = nodeInfo != null ? nodeInfo.getId() : null;
                        // With no current node the event is still sent, with an empty parameter
                        // map.
                        java.util.Map<String, String> builder = new java.util.LinkedHashMap<>();
                        if (id != null) {
                            builder.put("nodeId", id);
                        }
                        AnalyticsReporter.trackEventWithDefaults(builder, "disconnect", null, 4);
                        // The next Started runs the first-connect follow-up again.
                        this.fragment.setStartedOnce(false);
                        break;
                    case 1:
                        break;
                    case 2:
                        NodeInfo nodeInfo2 = NetworkGuard.nodeInfo;
                        // Ordinal 2 reports a connect success with the current node id, or null,
                        // and the current mode key.
                        AnalyticsReporter.reportConnectSuccess(nodeInfo2 != null ? nodeInfo2.getId() : null, SpeedFragment.Companion.currentModeKey(), 28, null, null);
                        try {
                            // Ad preload failures are ignored so they cannot stop the rest of the
                            // connect handling.
                            IMarketingService.Companion.getInstance().preloadConnectionAd();
                        } catch (Throwable th) {
                        }
                        try {
                            // The background job gets the application context rather than the
                            // fragment's, so it does not keep the fragment's context alive.
                            Context applicationContext = this.fragment.requireContext().getApplicationContext();
                            Context appContext = applicationContext.getApplicationContext();
                            // Cancelling the previous job before launching stores only the newest
                            // job in commJob, so a repeated connect replaces the job rather than
                            // leaving two running from here.
                            kotlinx.coroutines.Job previousJob = RoutingRulesStore.commJob;
                            if (previousJob != null) {
                                previousJob.cancel(null);
                            }
                            RoutingRulesStore.commJob = kotlinx.coroutines.BuildersKt.launch(RoutingRulesStore.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RoutingRulesTask(appContext, null, 0));
                        } catch (Throwable th2) {
                        }
                        // startedOnce limits the follow-up launch to the first connect after a
                        // disconnect; repeated ordinal-2 states skip it until ordinal 0 resets the
                        // flag.
                        if (!this.fragment.getStartedOnce()) {
                            this.fragment.setStartedOnce(true);
                            SpeedFragment speedFragment4 = this.fragment;
                            new SpeedConnectLambda(speedFragment4, 20).launch(speedFragment4);
                        }
                        // The keepalive guide (VpnActionRunnable 0) follows a connect.
                        this.fragment.requireView().post(new VpnActionRunnable(this.fragment, 0));
                        this.fragment.renderNodeInfo();
                        break;
                }
                // Every state, including ordinal 1 and any ordinal not handled above, ends with
                // this re-render.
                this.fragment.renderVpnState(connectionState2);
                return unit2;
            case 3:
                // This branch only informs the user; it opens no screen.
                ContinuationUtils.showToast(this.fragment.getString(R.string.speed_feature_developing));
                return kotlin.Unit.INSTANCE;
            case 4:
                SpeedFragment speedFragment5 = this.fragment;
                // Ids 4, 5, 6 and the default each open one fixed route using the fragment's
                // context.
                RoutePostcard.navigateWithContext(Router.build("/mine/notification"), speedFragment5.requireContext(), 2);
                return kotlin.Unit.INSTANCE;
            case 5:
                SpeedFragment speedFragment6 = this.fragment;
                RoutePostcard.navigateWithContext(Router.build("/speed/mode_select"), speedFragment6.requireContext(), 2);
                return kotlin.Unit.INSTANCE;
            case 6:
                SpeedFragment speedFragment7 = this.fragment;
                RoutePostcard.navigateWithContext(Router.build("/speed/node_select"), speedFragment7.requireContext(), 2);
                return kotlin.Unit.INSTANCE;
            default:
                SpeedFragment speedFragment8 = this.fragment;
                RoutePostcard.navigateWithContext(Router.build("/member/promo/award"), speedFragment8.requireContext(), 2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
