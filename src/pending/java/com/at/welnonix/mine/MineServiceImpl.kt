package com.at.welnonix.mine

import android.content.Context
import android.content.Intent
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.ui.log.LogViewerActivity
import com.at.arknetprod2.R
import kotlinx.coroutines.flow.StateFlow
import unnamed.BillingPolicyApiState
import unnamed.PrefsHolder
import unnamed.UserSessionManager
import unnamed.appContext

/**
 * Bridges IMineService to the UserSessionManager singleton and to stored initialization flags.
 * Getters return live StateFlows, not snapshots.
 */
class MineServiceImpl : IMineService {

    override fun init(context: Context) {
    }

    override fun isLoggedIn(): Boolean = UserSessionManager.getInstance().isLoggedIn()

    override fun getToken(): StateFlow<String?> = UserSessionManager.getInstance().tokenFlow

    override fun getUser(): StateFlow<UserInfo?> = UserSessionManager.getInstance().userInfoFlow

    override fun getEntitlement(): StateFlow<EntitlementSnapshot?> = UserSessionManager.getInstance().entitlementFlow

    override fun getBillingPolicy(): StateFlow<BillingPolicySnapshot?> =
        UserSessionManager.getInstance().billingPolicyFlow

    /**
     * Empty string when no user is loaded or the name is null.
     */
    override fun getUserName(): String = UserSessionManager.getInstance().userInfoFlow.value?.userName ?: ""

    override fun getAppName(): String = appContext().getString(R.string.app_name)

    override fun getShareText(): StateFlow<String?> = UserSessionManager.getInstance().shareTextFlow

    override fun getChannelWebsiteUrl(): StateFlow<String?> = UserSessionManager.getInstance().channelWebsiteUrlFlow

    override fun getBoundInviteCode(): StateFlow<String?> = UserSessionManager.getInstance().boundInviteCodeFlow

    override fun saveUser(json: String) {
    }

    override fun clearUser() {
        // Clearing the user means a full session logout.
        UserSessionManager.getInstance().logout()
    }

    override suspend fun refreshBillingPolicy(): BillingPolicyApiState {
        return UserSessionManager.getInstance().refreshBillingPolicy()
    }

    /**
     * Flags read stored app-initialization keys. Until a value is stored, defaults apply:
     * captchas, registration and email verification on; invite registration and Telegram off.
     */
    override fun getLoginSliderCaptchaEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.login_slider_captcha_enabled", true)

    override fun getRegistrationEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_enabled", true)

    override fun getInviteRegistrationEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.invite_registration_enabled", false)

    override fun getRegistrationSliderCaptchaEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_slider_captcha_enabled", true)

    override fun getRegistrationEmailVerificationEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.registration_email_verification_enabled", true)

    override fun getTelegramEnabled(): Boolean =
        PrefsHolder.prefs().getBoolean("app_initialization.telegram_enabled", false)

    /**
     * orEmpty guarantees a non-null result even if null was stored.
     */
    override fun getTelegramContent(): String =
        PrefsHolder.prefs().getString("app_initialization.telegram_content", "").orEmpty()

    override fun saveVip(
        group: Int?,
        goldTag: Int?,
        expireTime: Int?,
    ) {
        // group, goldTag and expireTime are stored as vipType, vipValue and vipExpireTime.
        UserSessionManager.getInstance().updateUserFields(
            vipType = group,
            vipValue = goldTag,
            vipExpireTime = expireTime,
        )
    }

    override fun saveGold(
        gold: Int?,
        consumption: Int?,
    ) {
        // consumption is stored under the name grabCount.
        UserSessionManager.getInstance().updateUserFields(
            gold = gold,
            grabCount = consumption,
        )
    }

    override fun openLogViewer(context: Context) {
        context.startActivity(Intent(context, LogViewerActivity::class.java))
    }

}
