/*
 * Restores the user's session state from preferences at startup, and only in the main process.
 * Holding the lock of the shared UserSessionManager, it parses the stored login JSON into
 * loginInfo and the user and login state flows, and loads three string settings into their flows.
 * It then restores entitlement and billing policy and, when logged in, launches two
 * UserInfoRefresher coroutines on the session scope. Any Throwable escapes unchanged through
 * rethrow.
 */
package unnamed;

import com.at.welnonix.app.ArkApplication;
import com.at.welnonix.mine.entity.LoginInfo;
import com.at.welnonix.mine.entity.auth.BillingPolicyData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SessionRestoreTask implements AppPlugin {
    @Override
    public final int getOrder() {
        return 1;
    }

    @Override
    public final void restoreSession(ArkApplication application) {
        try {
            if (AppUtils.isMainProcess(application)) {
                JsonAdapter adapter = UserSessionManager.entitlementAdapter;
                UserSessionManager manager = AppRuntime.userViewModel();

                // Holding the manager's monitor means code synchronized on the same manager never
                // sees a half-restored session.
                synchronized (manager) {
                    String loginJson = PrefsHolder.getPrefs().getString("key_login_info", (String) null);
                    // A missing key (null default) or an empty string skips login restore entirely
                    // and leaves loginInfo as it was.
                    if (loginJson != null && loginJson.length() != 0) {
                        // Malformed JSON makes Moshi throw, which escapes unchanged and leaves the
                        // stored key in place; a JSON null yields null and takes the else branch.
                        manager.loginInfo = (LoginInfo) new Moshi.Builder().build().adapter(LoginInfo.class).fromJson(loginJson);
                        if (manager.loginInfo != null) {
                            // userInfoState receives applyCachedProfile's result for the parsed
                            // user info, and only then does loginInfoState receive the parsed
                            // object.
                            manager.userInfoState.setValue(UserProfileCache.INSTANCE.applyCachedProfile(manager.loginInfo.getUserInfo()));
                            manager.loginInfoState.setValue(manager.loginInfo);
                        } else {
                            // Only a stored value that parses to null is cleared here.
                            PrefsHolder.getPrefs().remove("key_login_info");
                        }
                    }

                    MutableStateFlow channelState = manager.channelWebsiteUrlState;
                    String stored = PrefsHolder.getPrefs().getString("key_channel_website_url", "");
                    // Each of the three settings falls back to "" through both getString's default
                    // and this null check, so its flow never receives null.
                    String channelUrl = stored == null ? "" : stored;
                    channelState.setValue(channelUrl);

                    MutableStateFlow inviteState = manager.boundInviteCodeState;
                    stored = PrefsHolder.getPrefs().getString("key_bound_invite_code", "");
                    String inviteCode = stored == null ? "" : stored;
                    inviteState.setValue(inviteCode);

                    MutableStateFlow shareState = manager.shareTextState;
                    stored = PrefsHolder.getPrefs().getString("key_share_text", "");
                    String shareText = stored == null ? "" : stored;
                    shareState.setValue(shareText);

                    // restoreBillingPolicy runs before billingPolicy is read, because the read
                    // takes whatever that call left in the field.
                    manager.restoreEntitlement();
                    manager.restoreBillingPolicy();
                    BillingPolicyData.Policy policy = manager.billingPolicy;
                    if (policy != null) {
                        manager.applyBillingPolicy(policy);
                    }

                    // The refreshers start only after all state above is set, and each launch
                    // checks isLoggedIn on its own.
                    if (manager.isLoggedIn() && manager.isLoggedIn()) {
                        BuildersKt.launch(manager.getSessionScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UserInfoRefresher(2, manager).invoke(continuation));
                    }

                    if (manager.isLoggedIn()) {
                        BuildersKt.launch(manager.getSessionScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UserInfoRefresher(1, manager).invoke(continuation));
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow throws by itself; the throw keyword here only marks this path as ending
            // under Java's flow rules.
            throw rethrow(thrown);
        }
    }

    // 原样重新抛出异常，受检异常（如解析 JSON 时的 IOException）也不包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
