package unnamed;

import android.content.Context;
import android.content.Intent;

import com.at.welnonix.export.marketing.IMarketingService;
import com.at.welnonix.export.mine.IMineService;
import com.at.welnonix.speed.entity.NodeInfo;
import com.at.arknetprod2.R;

/**
 * One handler serves several callbacks: classId picks the branch, and any id above 6 opens the
 * promo award route.
 */
public final class SpeedPageClickHandler implements ActionHandler2 {
    public final int classId;
    public final SpeedFragment fragment;

    public SpeedPageClickHandler(SpeedFragment speedFragment, int i) {
        this.classId = i;
        this.fragment = speedFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                sv3 unit = sv3.a;
                // When the lh3.q0 check on subtitleText passes, the share text is built from
                // fragment state; otherwise subtitleText is shared unchanged.
                if (lh3.q0(this.fragment.subtitleText)) {
                    // An empty statusText shows the invite-code loading message instead of opening
                    // the share sheet.
                    if (this.fragment.statusText.length() == 0) {
                        SpeedFragment speedFragment = this.fragment;
                        String string = speedFragment.o(R.string.speed_invite_code_loading);
                        speedFragment.showToast(string);
                    } else {
                        // The link variant takes lastNodeKey as a third format argument; the
                        // no-link variant formats only statusText and brandText.
                        String value = (!lh3.q0(this.fragment.lastNodeKey) ? this.fragment.p(R.string.speed_share_text, this.fragment.statusText, (String) this.fragment.brandText.getValue(), this.fragment.lastNodeKey) : this.fragment.p(R.string.speed_share_text_no_link, this.fragment.statusText, (String) this.fragment.brandText.getValue()));
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", value);
                        this.fragment.Z(Intent.createChooser(intent, "分享"));
                    }
                } else {
                    String subtitleText = this.fragment.subtitleText;
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.TEXT", subtitleText);
                    this.fragment.Z(Intent.createChooser(intent2, "分享"));
                }
                return unit;
            // Logged-in users get the reward ad and everyone else the login route. Any Throwable
            // in either path is swallowed, so the click itself never throws.
            case 1:
                IMineService.Companion companion = IMineService.Companion;
                if (MineServiceLocator.getService().isLoggedIn()) {
                    nw0 activity = this.fragment.i();
                    // No ad is requested when i() returns null.
                    if (activity != null) {
                        try {
                            IMarketingService.Companion companion3 = IMarketingService.Companion;
                            MarketingServiceProvider.get().showRewardAd(activity, new ActionHandler4(23));
                        } catch (Throwable th) {
                        }
                    }
                } else {
                    try {
                        bl3.n();
                        ej2 request = Router.build("/mine/auth/login");
                        request.k = true;
                        Router.navigate(bl3.n(), this.fragment, request);
                    } catch (Throwable th) {
                    }
                }
                return sv3.a;
            // obj must be a ConnectionState2. Ordinals 0 and 2 have side effects, and every state
            // still reaches updateVpnState below.
            case 2:
                ConnectionState2 connectionState2 = (ConnectionState2) obj;
                sv3 unit2 = sv3.a;
                switch (connectionState2.ordinal()) {
                    case 0:
                        // Disconnect cancels any running routing-rules job and clears the
                        // reference, so the next connect starts with no job.
                        oc1 commJob = RoutingRulesStore.commJob;
                        if (commJob != null) {
                            commJob.d(null);
                        }
                        RoutingRulesStore.commJob = null;
                        oy0 analyticsProvider = AnalyticsReporter.provider;
                        SpeedNodeSelection speedNodeSelection = SpeedNodeSelection.INSTANCE;
                        NodeInfo nodeInfo = SpeedNodeSelection.nodeInfo;
                        String id = nodeInfo != null ? nodeInfo.getId() : null;
                        rr1 builder = new rr1();
                        // nodeId is left out of the event when no node is selected.
                        if (id != null) {
                            builder.put("nodeId", id);
                        }
                        AnalyticsReporter.trackEventWithDefaults(builder.d(), "disconnect", null, 4);
                        oc1 pendingFocusCheck = this.fragment.pendingFocusCheck;
                        if (pendingFocusCheck != null) {
                            pendingFocusCheck.R(unit2);
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        oy0 analyticsProvider2 = AnalyticsReporter.provider;
                        SpeedNodeSelection speedNodeSelection2 = SpeedNodeSelection.INSTANCE;
                        NodeInfo nodeInfo2 = SpeedNodeSelection.nodeInfo;
                        AnalyticsReporter.reportConnectSuccess(nodeInfo2 != null ? nodeInfo2.getId() : null, SpeedFragment.getModeKey(), 28, null, null);
                        try {
                            IMarketingService.Companion companion5 = IMarketingService.Companion;
                            MarketingServiceProvider.get().preloadConnectionAd();
                        } catch (Throwable th) {
                        }
                        try {
                            RoutingRulesStore routingRulesStore = RoutingRulesStore.INSTANCE;
                            Context applicationContext = this.fragment.V().getApplicationContext();
                            Context appContext = applicationContext.getApplicationContext();
                            // The previous job is cancelled before a new one is launched, so at
                            // most one routing-rules task is tracked at a time.
                            oc1 previousJob = RoutingRulesStore.commJob;
                            if (previousJob != null) {
                                previousJob.d(null);
                            }
                            RoutingRulesStore.commJob = s80.E(RoutingRulesStore.scope, null, new RoutingRulesTask(appContext, null, 0), 3);
                        } catch (Throwable th2) {
                        }
                        // hasFocusFlag limits this launch to the first connected state while the
                        // flag is false; later connects skip it.
                        if (!this.fragment.hasFocusFlag) {
                            this.fragment.hasFocusFlag = true;
                            SpeedFragment speedFragment4 = this.fragment;
                            s80.E(hv3.C(speedFragment4), null, new MultiTaskCoroutine(speedFragment4, null, 20), 3);
                        }
                        PipelineMgr.invoke(this.fragment);
                        this.fragment.bindCurrentNode();
                        break;
                }
                // Runs for every ordinal, including ones with no branch above.
                this.fragment.updateVpnState(connectionState2);
                return unit2;
            case 3:
                ContinuationUtils.show(this.fragment.o(R.string.speed_feature_developing));
                return sv3.a;
            case 4:
                SpeedFragment speedFragment5 = this.fragment;
                RouteLauncher.launchRoute(speedFragment5.V(), "/mine/notification");
                return sv3.a;
            case 5:
                SpeedFragment speedFragment6 = this.fragment;
                RouteLauncher.launchRoute(speedFragment6.V(), "/speed/mode_select");
                return sv3.a;
            case 6:
                SpeedFragment speedFragment7 = this.fragment;
                RouteLauncher.launchRoute(speedFragment7.V(), "/speed/node_select");
                return sv3.a;
            default:
                SpeedFragment speedFragment8 = this.fragment;
                RouteLauncher.launchRoute(speedFragment8.V(), "/member/promo/award");
                return sv3.a;
        }
    }
}
