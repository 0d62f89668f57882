/*
 * Tests logging in against StandInServer. setUp starts AppNetwork on one relay address, resets
 * AuthRoutes and MineRoutes, and resolves a base URL. It then turns the login slide captcha off in
 * both the server's init data and prefs, and registers one account through the API. Each test
 * fills LoginActivity's binding and clicks, then polls with CaptchaSteps.waitFor for the screen to
 * finish, for session state or for a toast. waitForSessionWrites checks UserSessionManager's
 * session scope, comparing its jobs with a snapshot that logIn takes. tearDown turns the captcha
 * back on and logs out, so the shared server and session start over for the next test.
 */
package com.at.welnonix.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.mine.entity.auth.BillingPolicyData
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.CaptchaSteps.puzzleShown
import com.at.welnonix.mine.CaptchaSteps.slide
import com.at.welnonix.mine.CaptchaSteps.waitFor
import com.at.welnonix.mine.ui.login.LoginActivity
import com.at.welnonix.mine.ui.settings.SettingsActivity
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AuthRoutes
import standin.MineRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import unnamed.LoginBinding
import unnamed.LogoutConfirmDialog
import unnamed.PrefsHolder
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/**
 * Log in from the login screen against the stand-in server (with the login captcha turned off in
 * the server's init data, and once through the slide captcha dialog), the session it leaves and log out;
 * the entitlement the billing policy gives, the local password rule and the server's refusal.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * Taken once when the test object is built; setUp resets its state rather than replacing it.
     */
    private val auth = AuthRoutes.get()
    /**
     * Holds the server's own loginCaptcha map, so writes to it change what the server's init data
     * returns.
     */
    private lateinit var loginCaptcha: MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        MineRoutes.get().reset()
        // setUp stops here unless the base URL resolves to a success.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        loginCaptcha = (StandInServer.get().data["initialization"] as MutableMap<String, Any?>)["loginCaptcha"] as MutableMap<String, Any?>
        // The server flag is cleared after the init data was fetched above, which is why the
        // matching pref is set to false on the next line as well.
        loginCaptcha["sliderCaptchaEnabled"] = false
        PrefsHolder.prefs().putBoolean("app_initialization.login_slider_captcha_enabled", false)
        register("amy@example.com", "amy_01", "Secret123")
    }

    @After
    fun tearDown() {
        // Restores the server flag, since the map is shared by every test that uses this server.
        loginCaptcha["sliderCaptchaEnabled"] = true
        UserSessionManager.instance.logout()
    }

    /**
     * Solves the registration captcha by reading pixels. Along the row through the middle of the
     * tile, the first x whose RGB (alpha masked off) equals GAP_RGB is taken as the gap. "x,tileY"
     * is sent as the answer, and the account is registered with the code AuthRoutes issued for
     * that email.
     */
    private suspend fun register(email: String, username: String, password: String) {
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        // first{} throws if no pixel matches, which fails setUp.
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, "$x,${captcha.tileY}"))
        // Registration must succeed, or every test would fail later at login.
        assertTrue(apiService().register(RegisterRequest(email, username, password, auth.code(email, "register"))).isSuccessful())
    }

    /**
     * The Job of the session's scope; its children are the coroutines that scope has launched.
     */
    private val sessionJob get() = UserSessionManager.instance.sessionScope.coroutineContext[kotlinx.coroutines.Job]!!
    /**
     * Snapshot taken by logIn; still null before the first logIn, so waitForSessionWrites must
     * come after one.
     */
    private var sessionJobs: Set<kotlinx.coroutines.Job>? = null

    /**
     * The session stores the log-in and the refreshed profile on its IO scope: those writes end before a log-out is
     * checked. The jobs are told apart from those the scope ran before the log-in, as a count is fooled when one of those ends.
     */
    private fun waitForSessionWrites() = waitFor("the session's writes") { sessionJob.children.none { it !in sessionJobs!! } }

    /**
     * Takes the snapshot before the screen exists, then fills the fields and submits. It returns
     * at once, and callers wait for the outcome.
     */
    private fun logIn(identifier: String, password: String, remember: Boolean = false): LoginActivity {
        sessionJobs = sessionJob.children.toSet()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = activity.binding as LoginBinding
        binding.identifierInput.setText(identifier)
        binding.passwordInput.setText(password)
        // performClick toggles the box, so this assumes it starts unchecked.
        if (remember) binding.rememberCheck.performClick()
        binding.loginButton.performClick()
        return activity
    }

    @Test
    fun logInFromTheScreenSavesTheSessionAndLogOutClearsIt() {
        val activity = logIn("amy_01", "Secret123", remember = true)

        waitFor("the login screen to close") { activity.isFinishing }
        val session = UserSessionManager.instance
        // The login screen reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(session.isLoggedIn)
        assertTrue(IMineService.get().isLoggedIn)
        // The email comes from the profile, although the login used the username.
        assertEquals("amy@example.com", session.userInfoFlow.value!!.email)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // remembered: the next login screen shows the identifier and the decrypted password
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get().binding as LoginBinding
        assertEquals("amy_01", again.identifierInput.text.toString())
        assertEquals("Secret123", again.passwordInput.text.toString())

        waitForSessionWrites()
        // The mine service's clearUser is the log-out path here. The stored login info is checked
        // gone by its key below.
        IMineService.get().clearUser()
        assertFalse(session.isLoggedIn)
        assertNull(session.userInfoFlow.value)
        assertNull(PrefsHolder.prefs().getString("key_login_info", null))
    }

    @Test
    fun withTheServersCaptchaOnTheLoginGoesThroughTheSlidePuzzle() {
        // The server flag and the pref are both turned on, so the login screen asks for the puzzle
        // before it signs in.
        loginCaptcha["sliderCaptchaEnabled"] = true
        PrefsHolder.prefs().putBoolean("app_initialization.login_slider_captcha_enabled", true)
        val activity = logIn("amy_01", "Secret123")

        waitFor("the puzzle") { puzzleShown(activity.dialog) }
        val dialog = activity.dialog!!
        // The first puzzle's id, kept to tell a new puzzle apart from it after the miss.
        val first = dialog.slideView!!.captchaId!!
        // a miss is refused: the dialog stays with a new puzzle and nobody is logged in
        slide(dialog, auth.gapX(first) - 40)
        waitFor("a new puzzle") { puzzleShown(dialog, first) }
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(UserSessionManager.instance.isLoggedIn)

        // The gap of the new puzzle, read from AuthRoutes by the current captcha id.
        slide(dialog, auth.gapX(dialog.slideView!!.captchaId))
        waitFor("the login screen to close") { activity.isFinishing }
        assertFalse(dialog.isShowing)
        // A correct slide completes the login, and the screen and dialog close.
        assertTrue(UserSessionManager.instance.isLoggedIn)
    }

    @Test
    fun logOutAsksFirstAndClearsTheSession() {
        val activity = logIn("amy_01", "Secret123")
        waitFor("the login") { activity.isFinishing }
        waitForSessionWrites()
        // Built after the login has finished, so its log-out button acts on a logged-in session.
        val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Shared by the cancel and confirm cases. The dialog fragment is looked up by its class
        // name used as the tag.
        fun confirmDialog(): View {
            // the settings screen's log-out button (past its click throttle)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            host.findViewById<View>(com.at.arknetprod2.R.id.btnLogout)!!.performClick()
            // Waits for the fragment's view, not just the fragment, because requireView is called
            // next.
            waitFor("the confirmation") { host.supportFragmentManager.findFragmentByTag(LogoutConfirmDialog::class.java.name)?.view != null }
            return host.supportFragmentManager.findFragmentByTag(LogoutConfirmDialog::class.java.name)!!.requireView()
        }

        confirmDialog().requireViewById<View>(com.at.arknetprod2.R.id.btnCancel).performClick()
        waitFor("the dialog to close") { host.supportFragmentManager.findFragmentByTag(LogoutConfirmDialog::class.java.name) == null }
        // Cancel leaves the session untouched.
        assertTrue(UserSessionManager.instance.isLoggedIn)

        confirmDialog().requireViewById<View>(com.at.arknetprod2.R.id.btnConfirmLogout).performClick()
        // The same wait as for cancel, since the dialog closes in both cases. What differs is the
        // session checked afterwards.
        waitFor("the log out") { host.supportFragmentManager.findFragmentByTag(LogoutConfirmDialog::class.java.name) == null }
        assertFalse(UserSessionManager.instance.isLoggedIn)
        assertNull(PrefsHolder.prefs().getString("key_login_info", null))
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun entitlementFollowsThePolicyAndAnUnpaidOneStaysInForce() {
        val session = UserSessionManager.instance
        // The profile refresh after login clears this (the stand-in gives no website): the test
        // waits for it, so that the refresh does not write the profile over the policy's group.
        session.setChannelWebsiteUrl("https://127.0.0.1/marker")
        val activity = logIn("amy@example.com", "Secret123")
        waitFor("the login") { activity.isFinishing }
        waitFor("the profile refresh") { session.channelWebsiteUrlFlow.value.isEmpty() }
        // Paid with expiredAt 0. The asserts below show group 2 and expireTime Int.MAX_VALUE, so a
        // zero end on a paid policy means no expiry.
        val paid = BillingPolicyData.Policy(entitlementType = "paid_subscription", entitlementName = "月度会员",
            allowConnect = true, expiredAt = 0L, unlimitedTraffic = true)

        session.saveBillingPolicy(paid)
        session.applyBillingPolicy(paid)
        // The mine service exposes the same policy that the session applied.
        assertTrue(IMineService.get().billingPolicy.value!!.canConnect())
        assertEquals("月度会员", session.entitlementFlow.value!!.entitlement.planName)
        assertEquals(2, session.userInfoFlow.value!!.group)
        // paid without an end: no expiry
        assertEquals(Int.MAX_VALUE, session.userInfoFlow.value!!.expireTime)

        // Unpaid with allowConnect false. The asserts show group 1 and expireTime 0, so a set
        // expiredAt is not carried into the profile when unpaid.
        val unpaid = BillingPolicyData.Policy(entitlementType = "none", allowConnect = false, expiredAt = 4_102_444_800L)
        session.saveBillingPolicy(unpaid)
        session.applyBillingPolicy(unpaid)
        assertFalse(IMineService.get().billingPolicy.value!!.hasRemainingEntitlement())
        assertEquals(1, session.userInfoFlow.value!!.group)
        assertEquals(0, session.userInfoFlow.value!!.expireTime)
    }

    @Test
    fun localPasswordRuleStopsTheLoginBeforeAnyRequest() {
        // Eight lowercase letters with no digit or capital, which the local format check rejects.
        val activity = logIn("amy_01", "abcdefgh")

        waitFor("the password error") { (activity.binding as LoginBinding).passwordError.visibility == View.VISIBLE }
        val binding = activity.binding as LoginBinding
        assertEquals(activity.getString(com.at.arknetprod2.R.string.mine_register_error_password_format), binding.passwordError.text.toString())
        assertEquals(View.GONE, binding.identifierError.visibility)
        // No token was issued, so no login reached the server.
        assertTrue(auth.tokens.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongPasswordIsToldAndTheScreenStays() {
        // One character off the registered password, so the server refuses it.
        val activity = logIn("amy_01", "Secret124")

        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(activity.isFinishing)
        assertFalse(UserSessionManager.instance.isLoggedIn)
        // The progress bar is hidden again after the refusal.
        assertEquals(View.GONE, (activity.binding as LoginBinding).progressBar.visibility)
    }
}
