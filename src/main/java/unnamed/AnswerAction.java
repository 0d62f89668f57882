/*
 * Bundles several unrelated two-argument callbacks into one Function2: the constructor fixes a
 * type code and a target object, and invoke switches on the code, casting the target and both
 * arguments to what that case expects. Codes 2 to 4 and 6 to 9 each have their own case, and any
 * other code falls into the default text search. Most cases act on the target and return Unit.
 * Code 9 and the default instead return a Pair of match index and match length, or null when
 * nothing is found, so each code must be paired with the argument types its case casts to or the
 * casts throw.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.main.ui.splash.SplashActivity;
import com.at.welnonix.mine.ui.device.DeviceListActivity;
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem;
import com.at.welnonix.speed.entity.NodeInfo;
import com.at.arknetprod2.R;
import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.constants.StaticsConfig;
import com.altemex.widget.captcha.SlideCaptchaView;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;

public final class AnswerAction implements Function2 {
    /**
     * Selects which branch of invoke runs; it cannot change after construction.
     */
    public final int type;
    /**
     * Object the chosen branch acts on, cast per case: an application, activity, fragment or
     * dialog, a char array, or a list of strings.
     */
    public final Object target;
    public AnswerAction(int type, Object target) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 2: {
                ArkApplication arkApplication = (ArkApplication) target;
                String baseUrl = (String) arg1;
                boolean isSeed = (Boolean) arg2;
                Unit unit = Unit.INSTANCE;
                // A blank base URL counts the same as a seed URL, so reporting is switched off
                // when no real host has been confirmed.
                boolean reportHostIsSeed = StringsKt.isBlank(baseUrl) || BaseUrlManager.INSTANCE.isSeedUrl(baseUrl);
                // Reporting turns on only when neither the caller's flag nor the URL check marks
                // the host as a seed.
                if (!isSeed && !reportHostIsSeed) {
                    // Trailing slashes are stripped so the stored report host ends without one,
                    // e.g. "a/b//" becomes "a/b".
                    String reportBaseUrl = StringsKt.trimEnd(baseUrl, new char[]{'/'});
                    String aptabaseKey = arkApplication.appKey;
                    int i = StatInterface.initCount;
                    // Upload needs both a host and an app key; if either is null or empty, upload
                    // is disabled while the report flag below is still set to true.
                    if (reportBaseUrl == null || reportBaseUrl.isEmpty() || aptabaseKey == null || aptabaseKey.isEmpty()) {
                        NetConfig.USE_APTABASE_UPLOAD = false;
                    } else {
                        NetConfig.APTABASE_HOST = reportBaseUrl;
                        NetConfig.APTABASE_APP_KEY = aptabaseKey;
                        NetConfig.USE_APTABASE_UPLOAD = true;
                    }
                    StaticsConfig.OPEN_REPORT = true;
                    // The uploader is started only when the statistics layer is already
                    // initialized; otherwise only the config fields change here.
                    if (StatInterface.isInitialized()) {
                        ((ReportUploader) StatRegistry.getInstance(StatInterface.appContext).uploader).start();
                    }
                } else {
                    // A seed or blank host turns off both the report flag and the upload flag.
                    StaticsConfig.OPEN_REPORT = false;
                    int i2 = StatInterface.initCount;
                    NetConfig.USE_APTABASE_UPLOAD = false;
                }
                // The host merge runs after the report settings, inside its own try block, so a
                // failure here is logged and neither undoes those settings nor escapes the
                // callback.
                Object mergeResult;
                try {
                    // A LinkedHashSet drops repeated hosts and keeps first-seen order, so a valid
                    // primary host comes first.
                    AbstractCollection hosts = new LinkedHashSet<>();
                    String primaryUrl = StringsKt.trimEnd(ApiHosts.baseUrl, new char[]{'/'});
                    // A string that is empty after trimming becomes null and is skipped, as is any
                    // string HttpUrl.get rejects.
                    if (primaryUrl.length() <= 0) {
                        primaryUrl = null;
                    }
                    if (primaryUrl != null) {
                        HttpUrl url = null;
                        try {
                            url = HttpUrl.get(primaryUrl);
                        } catch (IllegalArgumentException e) {
                            // not a valid URL, skipped
                        }
                        if (url != null) {
                            String host = url.host();
                            if (host != null) {
                                if (host.length() <= 0) {
                                    host = null;
                                }
                                if (host != null) {
                                    hosts.add(host);
                                }
                            }
                        }
                    }
                    // Each backup URL goes through the same trim, parse and host steps as the
                    // primary one; a host already in the set is not added again.
                    List<String> backupUrls = ApiHosts.backupUrls;
                    for (String backupUrl : backupUrls) {
                        String trimmedUrl = StringsKt.trimEnd(backupUrl, new char[]{'/'});
                        if (trimmedUrl.length() <= 0) {
                            trimmedUrl = null;
                        }
                        if (trimmedUrl != null) {
                            HttpUrl url = null;
                            try {
                                url = HttpUrl.get(trimmedUrl);
                            } catch (IllegalArgumentException e) {
                                // not a valid URL, skipped
                            }
                            if (url != null) {
                                String host = url.host();
                                if (host != null) {
                                    if (host.length() <= 0) {
                                        host = null;
                                    }
                                    if (host != null) {
                                        hosts.add(host);
                                    }
                                }
                            }
                        }
                    }
                    // Hosts are joined one per line with no prefix, suffix or limit, e.g. a
                    // primary with host a and backups with hosts b and a give "a\nb".
                    RoutingRulesStore.INSTANCE.updateCommDomains(arkApplication, CollectionsKt.joinToString(hosts, "\n", "", "", -1, "...", null));
                    mergeResult = unit;
                } catch (Throwable th) {
                    // Any throwable is kept as a failed Result so the next step can log its
                    // message.
                    mergeResult = new Result.Failure(th);
                }
                Throwable saved = mergeResult instanceof Result.Failure ? ((Result.Failure) mergeResult).exception : null;
                if (saved != null) {
                    CommDomainLog.logInfo("[ArkApp] bypass comm merge error: " + saved.getMessage());
                }
                // Logged on every call after both steps, showing the final report flag.
                CommDomainLog.logInfo("[ArkApp] onBaseUrlConfirmed baseUrl=" + baseUrl + " isSeed=" + isSeed + " reportHostIsSeed=" + reportHostIsSeed + " openReport=" + StaticsConfig.OPEN_REPORT);
                return unit;
            }
            case 3: {
                DeviceListActivity deviceListActivity = (DeviceListActivity) target;
                List devices = (List) arg1;
                String currentDeviceId = (String) arg2;
                DeviceListAdapter deviceListAdapter = deviceListActivity.adapter;
                // Computed before the adapter field is overwritten, so it is true only when the
                // current device id really changes; the list callback receives it along with the
                // adapter.
                boolean isCurrentChanged = !Intrinsics.areEqual(deviceListAdapter.currentDeviceId, currentDeviceId);
                deviceListAdapter.currentDeviceId = currentDeviceId;
                // Three comparators are chained, each built around the one before, and only the
                // outermost is used to sort; the innermost receives the current device id.
                final Comparators comparator1 = new Comparators(0, currentDeviceId);
                final Comparators comparator2 = new Comparators(1, comparator1);
                final Comparators comparator3 = new Comparators(2, comparator2);
                // sortedWith returns a new list, so the order of the caller's list is left as it
                // was.
                List sortedDevices = CollectionsKt.sortedWith(devices, comparator3);
                deviceListAdapter.submitList(sortedDevices, new DeviceListCallback(isCurrentChanged, deviceListAdapter));
                return Unit.INSTANCE;
            }
            case 4: {
                NavHomeFragment navHomeFragment = (NavHomeFragment) target;
                BannerItem bannerItem = (BannerItem) arg1;
                String jumpUrl = bannerItem.getJumpUrl();
                // A banner with a null or empty jump URL does nothing when tapped.
                if (jumpUrl != null && jumpUrl.length() != 0) {
                    navHomeFragment.openWebPage(jumpUrl);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                CaptchaDialog captchaDialog = (CaptchaDialog) target;
                String captchaId = (String) arg1;
                String captchaToken = (String) arg2;
                // The verifying flag blocks a second submission while one is in flight, and it is
                // set before any view is touched.
                if (captchaDialog.verifying) {
                    return Unit.INSTANCE;
                }
                captchaDialog.verifying = true;
                // While verifying, the dialog cannot be cancelled and its close, refresh and
                // slider views are disabled, so the puzzle cannot be changed mid-request.
                captchaDialog.setCancelable(false);
                View view = captchaDialog.closeIcon;
                if (view == null) {
                    // These views are assigned after construction; reaching this point before they
                    // exist throws an uninitialized-property exception named after the view.
                    Intrinsics.throwUninitializedPropertyAccessException("ivClose");
                    throw null;
                }
                view.setEnabled(false);
                View view2 = captchaDialog.refreshIcon;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivRefresh");
                    throw null;
                }
                view2.setEnabled(false);
                SlideCaptchaView slideCaptchaView = captchaDialog.slideView;
                if (slideCaptchaView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slideView");
                    throw null;
                }
                slideCaptchaView.setEnabled(false);
                SlideCaptchaView slideCaptchaView2 = captchaDialog.slideView;
                if (slideCaptchaView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slideView");
                    throw null;
                }
                slideCaptchaView2.setVerifying(true);
                CaptchaCallback2 captchaCallback2 = captchaDialog.captchaCallback;
                // The callback is given the dialog so the api's answer can be applied back to it.
                CaptchaCallback captchaCallback = new CaptchaCallback(captchaDialog, 0);
                captchaCallback2.api.invoke(captchaId, captchaToken, captchaCallback);
                return Unit.INSTANCE;
            }
            case 7: {
                SpeedFragment speedFragment = (SpeedFragment) target;
                TunnelState state = (TunnelState) arg1;
                String error = (String) arg2;
                // The node id comes from the guard's current node and is null when no node is set.
                NodeInfo nodeInfo = NetworkGuard.nodeInfo;
                String nodeId = nodeInfo != null ? nodeInfo.getId() : null;
                String modeKey = SpeedFragment.Companion.currentModeKey();
                // The reported reason is the state, then ": ", then the error text, with a null
                // error giving an empty tail, e.g. state X and a null error give "X: ".
                AnalyticsReporter.reportConnectFailed(nodeId, state + ": " + (error == null ? "" : error), modeKey, null, null, 24);
                // A keepalive failure gets its own message, used for both title and detail, and
                // ignores the error text.
                if (state == TunnelState.KeepaliveFailed) {
                    String string = speedFragment.getString(R.string.speed_tunnel_keepalive_lost);
                    speedFragment.showDisconnected(string, speedFragment.getString(R.string.speed_tunnel_keepalive_lost), false);
                } else {
                    // A blank error counts as null, so only a non-blank one adds a suffix, e.g. "
                    // " adds nothing while "timeout" adds ": timeout".
                    String errorText = "";
                    if (error != null) {
                        if (StringsKt.isBlank(error)) {
                            error = null;
                        }
                        if (error != null) {
                            errorText = ": ".concat(error);
                        }
                    }
                    String string2 = speedFragment.getString(R.string.speed_vpn_disconnected);
                    // The detail text is formatted from the state and the optional suffix.
                    speedFragment.showDisconnected(string2, speedFragment.getString(R.string.speed_connection_failed_format, state, errorText), false);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                ((Integer) arg2).intValue();
                // Stores the two integer arguments as asset width and height; a null or
                // non-Integer argument throws on unboxing.
                SplashActivity splashActivity = (SplashActivity) target;
                int intValue = ((Integer) arg1).intValue();
                splashActivity.assetWidth = intValue;
                int intValue2 = ((Integer) arg2).intValue();
                splashActivity.assetHeight = intValue2;
                return Unit.INSTANCE;
            }
            case 9: {
                char[] chars = (char[]) target;
                CharSequence text = (CharSequence) arg1;
                int startIdx = ((Integer) arg2).intValue();
                // Case-sensitive search for the first position at or after startIdx that holds any
                // of the target chars.
                int idx = StringsKt.indexOfAny(text, chars, startIdx, false);
                if (idx < 0) {
                    return null;
                }
                Integer num2 = idx;
                Integer num3 = 1;
                // A char match is one character long, so the length half of the pair is fixed at
                // 1, e.g. chars {',', ';'} in "a;b" from 0 give (1, 1).
                return new Pair(num2, num3);
            }
            default: {
                // Finds the earliest case-sensitive occurrence, at or after startIdx, of any
                // target string and returns its index and length.
                List strings = (List) target;
                CharSequence text = (CharSequence) arg1;
                int startIdx = ((Integer) arg2).intValue();
                Pair match;
                found: {
                    // With exactly one string the search is a plain indexOf from startIdx.
                    if (strings.size() == 1) {
                        String single = (String) CollectionsKt.single(strings);
                        int idx = StringsKt.indexOf(text, single, startIdx, false);
                        if (idx >= 0) {
                            Integer num4 = idx;
                            match = new Pair(num4, single);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative start is clamped to 0, and the range runs up to text.length()
                        // inclusive, so a string that fits at the very end, such as an empty one,
                        // can still match there.
                        startIdx = startIdx < 0 ? 0 : startIdx;
                        IntRange indices = new IntRange(startIdx, text.length());
                        int step = indices.getStep();
                        int last = indices.getLast();
                        if (text instanceof String) {
                            // The scan runs only when the range from the start to its last index
                            // is not empty.
                            if (step > 0 && startIdx <= last || step < 0 && last <= startIdx) {
                                while (true) {
                                    // At each position the strings are tried in list order and the
                                    // first match wins, so list order rather than length decides,
                                    // e.g. ["a", "ab"] in "xab" from 0 give index 1 with "a",
                                    // length 1.
                                    Iterator iterator = strings.iterator();
                                    Object candidate = null;
                                    while (iterator.hasNext()) {
                                        Object next = iterator.next();
                                        String str = (String) next;
                                        // A String text uses Java's regionMatches; any other
                                        // CharSequence goes through the Kotlin regionMatches in
                                        // the branch below, with the same case-sensitive test.
                                        if (str.regionMatches(0, (String) text, startIdx, str.length())) {
                                            candidate = next;
                                            break;
                                        }
                                    }
                                    String matched = (String) candidate;
                                    if (matched != null) {
                                        Integer num5 = startIdx;
                                        match = new Pair(num5, matched);
                                        break found;
                                    }
                                    // The loop stops after testing the last index, so it never
                                    // steps past the range.
                                    if (startIdx == last) {
                                        break;
                                    }
                                    startIdx += step;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (step > 0 && startIdx <= last || step < 0 && last <= startIdx) {
                            while (true) {
                                Iterator iterator = strings.iterator();
                                Object candidate = null;
                                while (iterator.hasNext()) {
                                    Object next = iterator.next();
                                    String str = (String) next;
                                    if (StringsKt.regionMatches(str, 0, text, startIdx, str.length(), false)) {
                                        candidate = next;
                                        break;
                                    }
                                }
                                String matched = (String) candidate;
                                if (matched != null) {
                                    Integer num5 = startIdx;
                                    match = new Pair(num5, matched);
                                    break found;
                                }
                                if (startIdx == last) {
                                    break;
                                }
                                startIdx += step;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                // The matched string is turned into its length, so both search cases return the
                // same (index, length) shape.
                if (match == null) {
                    return null;
                }
                Object first = match.getFirst();
                Integer num6 = ((String) match.getSecond()).length();
                return new Pair(first, num6);
            }
        }
    }
}
