/*
 * Implements IMineService by forwarding session state and user updates to the shared
 * UserSessionManager instance and by reading startup feature switches from PrefsHolder
 * preferences. Every property is a getter evaluated on each read, so the StateFlow properties hand
 * out the manager's own flows and the Boolean switches reflect the stored preferences at the
 * moment of the call. init and saveUser have empty bodies, so callers get no effect from them.
 */
package com.at.welnonix.mine

import android.content.Context
import android.content.Intent
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.ui.log.LogViewerActivity
import com.at.arknetprod2.R
import kotlinx.coroutines.flow.StateFlow
import unnamed.BillingPolicy
import unnamed.EntitlementStateEvent
import unnamed.PrefsHolder
import unnamed.UserSessionManager
import unnamed.AppContext

class MineServiceImpl : IMineService {

    override fun init(context: Context) {
    }

    override val isLoggedIn: Boolean get() = UserSessionManager.instance.isLoggedIn

    override val token: StateFlow<String?> get() = UserSessionManager.instance.tokenFlow

    override val user: StateFlow<UserInfo?> get() = UserSessionManager.instance.userInfoFlow

    override val entitlement: StateFlow<EntitlementStateEvent?> get() = UserSessionManager.instance.entitlementFlow

    override val billingPolicy: StateFlow<BillingPolicy?> get() =
        UserSessionManager.instance.billingPolicyFlow

    /**
     * Reads the current snapshot of the user flow; yields an empty string when no user is loaded
     * or when getUserName returns null.
     */
    override val userName: String get() = UserSessionManager.instance.userInfoFlow.value?.getUserName() ?: ""

    override val appName: String get() = AppContext.application().getString(R.string.app_name)

    override val shareText: StateFlow<String?> get() = UserSessionManager.instance.shareTextFlow

    override val channelWebsiteUrl: StateFlow<String?> get() = UserSessionManager.instance.channelWebsiteUrlFlow

    override val boundInviteCode: StateFlow<String?> get() = UserSessionManager.instance.boundInviteCodeFlow

    override fun saveUser(json: String) {
    }

    override fun clearUser() {
        UserSessionManager.instance.logout()
    }

    /**
     * The policy is refreshed by a full user info fetch, and whatever fetchUserInfo returns is
     * handed back unchanged.
     */
    override suspend fun refreshBillingPolicy(): BillingPolicy? {
        return UserSessionManager.instance.fetchUserInfo()
    }

    /**
     * Keys under the app_initialization prefix hold switches; when a key is absent, captcha,
     * registration and email verification default to on, while invite registration and Telegram
     * default to off.
     */
    override val loginSliderCaptchaEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.login_slider_captcha_enabled", true)

    override val registrationEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_enabled", true)

    override val inviteRegistrationEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.invite_registration_enabled", false)

    override val registrationSliderCaptchaEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_slider_captcha_enabled", true)

    override val registrationEmailVerificationEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_email_verification_enabled", true)

    override val telegramEnabled: Boolean get() =
        PrefsHolder.prefs().getBoolean("app_initialization.telegram_enabled", false)

    /**
     * An absent key gives the empty default, and orEmpty turns a null result into an empty String.
     */
    override val telegramContent: String get() =
        PrefsHolder.prefs().getString("app_initialization.telegram_content", "").orEmpty()

    /**
     * Maps the caller's names onto the session fields: group becomes vipType, goldTag becomes
     * vipValue and expireTime becomes vipExpireTime; null arguments are passed on unchanged.
     */
    override fun saveVip(
        group: Int?,
        goldTag: Int?,
        expireTime: Int?,
    ) {
        UserSessionManager.instance.updateUserFields(
            vipType = group,
            vipValue = goldTag,
            vipExpireTime = expireTime,
        )
    }

    /**
     * consumption is stored under the session field grabCount, not under a field of the same name.
     */
    override fun saveGold(
        gold: Int?,
        consumption: Int?,
    ) {
        UserSessionManager.instance.updateUserFields(
            gold = gold,
            grabCount = consumption,
        )
    }

    /**
     * Starts LogViewerActivity with an explicit intent from whatever context the caller supplies.
     */
    override fun openLogViewer(context: Context) {
        context.startActivity(Intent(context, LogViewerActivity::class.java))
    }

}
