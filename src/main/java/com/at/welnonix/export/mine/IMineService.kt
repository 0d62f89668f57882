/*
 * Declares the mine module's routed contract. Callers push user JSON, VIP data and gold data
 * through the save calls and drop them with clearUser. They read login state, token, user,
 * entitlement, billing policy, invite code, share text and channel URL, most of them as
 * StateFlows. The contract also exposes login, registration, invite and Telegram switches as plain
 * values. The companion holds the initialization key strings and resolves the implementation.
 */
package com.at.welnonix.export.mine

import android.content.Context

import com.at.welnonix.mine.entity.UserInfo
import kotlinx.coroutines.flow.StateFlow
import unnamed.BillingPolicy
import unnamed.EntitlementStateEvent
import unnamed.MineServiceLocator
import unnamed.RouteProvider

/**
 * 我的模块对外契约。
 */
interface IMineService : RouteProvider {
    /**
     * Every key shares the "app_initialization." prefix. get() returns whatever MineServiceLocator
     * holds; it does not create an instance.
     */
    companion object {
        const val KEY_INVITE_REGISTRATION_ENABLED = "app_initialization.invite_registration_enabled"
        const val KEY_LOGIN_SLIDER_CAPTCHA_ENABLED = "app_initialization.login_slider_captcha_enabled"
        const val KEY_REGISTRATION_EMAIL_VERIFICATION_ENABLED =
            "app_initialization.registration_email_verification_enabled"
        const val KEY_REGISTRATION_ENABLED = "app_initialization.registration_enabled"
        const val KEY_REGISTRATION_SLIDER_CAPTCHA_ENABLED = "app_initialization.registration_slider_captcha_enabled"
        const val KEY_TELEGRAM_CONTENT = "app_initialization.telegram_content"
        const val KEY_TELEGRAM_ENABLED = "app_initialization.telegram_enabled"

        /** The service the router hands out under "/mine/service". */
        @JvmStatic
        fun get(): IMineService = MineServiceLocator.get()
    }

    /**
     * Redeclared from RouteProvider, so the Context-taking init appears alongside the mine
     * members.
     */
    override fun init(context: Context)

    /**
     * 保存最新的用户 JSON。
     */
    fun saveUser(json: String)

    /**
     * 写入 VIP 信息。
     */
    fun saveVip(group: Int?, goldTag: Int?, expireTime: Int?)

    /**
     * 写入余额与消费数据。
     */
    fun saveGold(gold: Int?, consumption: Int?)

    /**
     * 清理当前用户状态。
     */
    fun clearUser()

    /**
     * 登录态是否已建立。
     */
    val isLoggedIn: Boolean

    /** 当前登录态对应的业务 token Flow。 */
    val token: StateFlow<String?>

    /** 当前用户 JSON Flow。 */
    val user: StateFlow<UserInfo?>

    /** 当前用户昵称。 */
    val userName: String

    /** 当前授权通道状态。 */
    val entitlement: StateFlow<EntitlementStateEvent?>

    /** 当前计费策略。 */
    val billingPolicy: StateFlow<BillingPolicy?>

    /**
     * 主动刷新计费策略。
     */
    suspend fun refreshBillingPolicy(): BillingPolicy?

    /**
     * 已绑定邀请码摘要。
     */
    val boundInviteCode: StateFlow<String?>

    /**
     * 应用展示名称。
     */
    val appName: String

    /**
     * 分享文案。
     */
    val shareText: StateFlow<String?>

    /**
     * 频道入口地址。
     */
    val channelWebsiteUrl: StateFlow<String?>

    /**
     * 打开手机端本地日志页。
     */
    fun openLogViewer(context: Context)

    /** 登录页滑块验证码开关。 */
    val loginSliderCaptchaEnabled: Boolean

    /** 注册开关。 */
    val registrationEnabled: Boolean

    /** 注册邮箱验证码开关。 */
    val registrationEmailVerificationEnabled: Boolean

    /** 注册滑块验证码开关。 */
    val registrationSliderCaptchaEnabled: Boolean

    /** 邀请注册开关。 */
    val inviteRegistrationEnabled: Boolean

    /** Telegram 入口开关。 */
    val telegramEnabled: Boolean

    /** Telegram 入口内容。 */
    val telegramContent: String
}
