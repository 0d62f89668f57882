/*
 * Drives the account security screens against StandInServer, using an account that is registered
 * and signed in afresh for each test. setUp starts the network, resets the auth and security
 * routes and resolves the base URL. It then turns the login slider captcha off just long enough to
 * register and log in through apiService, and saves the session; tearDown logs out. Each test
 * opens the account security screen through the router and follows every click by building the
 * next activity from the Intent its predecessor started. Server steps are awaited with waitFor,
 * and slide puzzles are solved by reading the gap position from AuthRoutes and dragging the slider
 * with touch events.
 */
package com.at.welnonix.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.ui.settings.AccountSecurityActivity
import com.at.welnonix.mine.ui.settings.ChangeEmailActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordAuthActivity
import com.at.welnonix.mine.ui.settings.ChangePasswordEmailActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity
import com.at.welnonix.mine.ui.settings.SecurityQuestionActivity
import java.io.ByteArrayInputStream
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AuthRoutes
import standin.SecurityRoutes
import standin.StandInServer
import unnamed.AccountSecurityBinding
import unnamed.AppNetwork
import unnamed.ArkRouter
import unnamed.BaseUrlManager
import unnamed.CaptchaDialog
import unnamed.ChangeEmailBinding
import unnamed.ChangePasswordAuthBinding
import unnamed.ChangePasswordBinding
import unnamed.ChangePasswordEmailBinding
import unnamed.DeleteAccountBinding
import unnamed.DeleteAccountVerifyBinding
import unnamed.InitSuccessResult
import unnamed.RoutePostcard
import unnamed.Router
import unnamed.SecurityQuestionBinding
import unnamed.SecurityQuestionPickerSheet
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The account security screens against the stand-in server: opened by the route, change of the
 * password with the old one (and the server's refusals on their fields), the security questions
 * and the delete-account agreement.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * One AuthRoutes instance is kept so that tests can read back the accounts and the codes it
     * issued.
     */
    private val auth = AuthRoutes.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        ArkRouter.application = app  // the router keeps the first test's application
        // Both route sets are reset, so accounts, codes and email-change counts from earlier tests
        // do not carry over.
        auth.reset()
        SecurityRoutes.get().reset()
        // The base URL must resolve to an InitSuccessResult before any call goes through
        // apiService.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        // The init data is a mutable map held by the server, and the login captcha flag is flipped
        // in that map in place.
        val init = StandInServer.get().data["initialization"] as MutableMap<String, Any?>
        val loginCaptcha = init["loginCaptcha"] as MutableMap<String, Any?>
        loginCaptcha["sliderCaptchaEnabled"] = false
        try {
            register("amy@example.com", "amy_01", "Secret123")
            val data = apiService().login(LoginRequest("amy_01", "Secret123", null, null)).data!!
            UserSessionManager.instance.saveLogin(LoginInfo(UserInfo.fromLoginData(data), data.token))
        } finally {
            // The finally block turns the slider back on even if registration or login throws, so
            // it is off only for this setup login.
            loginCaptcha["sliderCaptchaEnabled"] = true
        }
    }

    @After
    fun tearDown() = UserSessionManager.instance.logout()

    private suspend fun register(email: String, username: String, password: String) {
        // Solves the registration captcha without a screen. The captcha image is decoded with
        // ImageIO, and the row through the tile's middle (tileY plus half of TILE) is scanned for
        // the gap pixel; that x together with tileY is sent as the answer.
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        // The alpha byte is masked off before comparing with GAP_RGB. first throws if no pixel on
        // that row matches.
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, "$x,${captcha.tileY}"))
        // The registration code is read back from AuthRoutes by email and the "register" purpose.
        assertTrue(apiService().register(RegisterRequest(email, username, password, auth.code(email, "register"))).isSuccessful())
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Up to 500 passes of idle plus a 20 ms sleep, about 10 s, after which it fails naming the
        // step that never finished.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun openAccountSecurity(): AccountSecurityActivity {
        // Navigates by route and then builds the activity from the Intent the application
        // recorded, so the screen receives the extras the route put.
        RoutePostcard.navigateWithContext(Router.build("/mine/settings/account_security"), app, 2)
        // Idling lets the navigation's posted work finish before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(AccountSecurityActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Follows the screen the click started. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails straight away when the click started some other screen.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The path is account security, then the password item, then the choice screen, then its
     * old-password option.
     */
    private fun changePasswordScreen(): ChangePasswordActivity {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemPassword.performClick()
        val choice = next(security, ChangePasswordAuthActivity::class.java)
        (choice.binding as ChangePasswordAuthBinding).itemOldPasswordVerify.performClick()
        return next(choice, ChangePasswordActivity::class.java)
    }

    /**
     * confirm defaults to new, so passing only two passwords submits a matching pair.
     */
    private fun submit(screen: ChangePasswordActivity, old: String, new: String, confirm: String = new): ChangePasswordBinding {
        val binding = screen.binding as ChangePasswordBinding
        binding.etOldPassword.setText(old)
        binding.etNewPassword.setText(new)
        binding.etConfirmPassword.setText(confirm)
        binding.btnDone.performClick()
        return binding
    }

    @Test
    fun accountSecurityShowsTheAccountAndTheOldPasswordChangesIt() {
        val security = openAccountSecurity()
        val binding = security.binding as AccountSecurityBinding
        assertEquals("amy_01", binding.tvUsername.text.toString())
        // The email is shown masked, keeping only the first and last characters of the local part.
        assertEquals("a*y@example.com", binding.tvEmail.text.toString())

        val screen = changePasswordScreen()
        submit(screen, "Secret123", "NewPass456")

        // The change completes asynchronously: the test waits for the screen to finish, then
        // checks the password the server stores.
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("NewPass456", auth.accounts["amy@example.com"]!!.password)
    }

    @Test
    fun serverRefusalsShowUnderTheirFields() {
        val screen = changePasswordScreen()
        // 1023: the old password is wrong
        val binding = submit(screen, "Wrong1234", "NewPass456")
        waitFor("the old password's error") { binding.tvOldPasswordError.visibility == View.VISIBLE }
        assertEquals("旧密码错误", binding.tvOldPasswordError.text.toString())
        // inputValid false marks the old-password field as the one in error, while the new
        // password's error stays hidden.
        assertFalse(binding.etOldPassword.inputValid)
        assertEquals(View.GONE, binding.tvNewPasswordError.visibility)

        // 1010: the new password equals the old one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the button's click guard
        submit(screen, "Secret123", "Secret123")
        waitFor("the new password's error") { binding.tvNewPasswordError.visibility == View.VISIBLE }
        assertEquals("新密码不能与旧密码相同", binding.tvNewPasswordError.text.toString())
        assertEquals(View.GONE, binding.tvOldPasswordError.visibility)
        assertFalse(screen.isFinishing)
        // After both refusals the server still holds the original password.
        assertEquals("Secret123", auth.accounts["amy@example.com"]!!.password)
    }

    @Test
    fun localRulesStopTheChangeBeforeAnyRequest() {
        val screen = changePasswordScreen()
        // Submits an empty old password and a new and confirm pair that differ in the last
        // character; every error shown comes from local resource strings.
        val binding = submit(screen, "", "abcdefgh", "abcdefgx")
        assertEquals(screen.getString(R.string.mine_change_password_old_hint), binding.tvOldPasswordError.text.toString())
        // a mismatch is shown on both the new and the confirmation field
        assertEquals(screen.getString(R.string.mine_change_password_mismatch), binding.tvNewPasswordError.text.toString())
        assertEquals(screen.getString(R.string.mine_change_password_mismatch), binding.tvConfirmPasswordError.text.toString())
        // typing clears a field's error
        binding.etOldPassword.setText("x")
        assertEquals(View.GONE, binding.tvOldPasswordError.visibility)
        // Idling runs anything that was posted. The screen still being open and the server
        // password unchanged show that no request went through.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        assertEquals("Secret123", auth.accounts["amy@example.com"]!!.password)
    }

    @Test
    fun securityQuestionsArePickedOncePerSlot() {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemSecurityQuestion.performClick()
        val screen = next(security, SecurityQuestionActivity::class.java)
        val binding = screen.binding as SecurityQuestionBinding
        // Question texts are read by reflection from the string fields mine_security_question_1 to
        // _5, so q[0] is question 1.
        val q = (1..5).map { screen.getString(R.string::class.java.getField("mine_security_question_$it").getInt(null)) }
        // The three slots start with questions 1, 2 and 3.
        assertEquals(listOf(q[0], q[1], q[2]), listOf(binding.question1, binding.question2, binding.question3).map { it.text.toString() })

        // The picker is looked up by its tag, the class name, and the cast fails if no sheet with
        // that tag is attached.
        fun sheet() = (screen as FragmentActivity).supportFragmentManager
            .findFragmentByTag(SecurityQuestionPickerSheet::class.java.name) as SecurityQuestionPickerSheet

        // Opens the sheet for a slot, taps the row whose question text matches, and idles after
        // each step; first throws if no row matches.
        fun pick(slotView: TextView, question: String) {
            slotView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val rows = sheet().requireView().findViewById<android.view.ViewGroup>(R.id.questionContainer)!!
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvQuestion)!!.text.toString() == question }
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        pick(binding.question2, q[3])
        assertEquals(q[3], binding.question2.text.toString())
        // selectedQuestions is indexed from 0, so the second slot is index 1.
        assertEquals(q[3], screen.selectedQuestions[1])
        // question 1 is held by the first slot: the third slot cannot take it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        pick(binding.question3, q[0])
        // the sheet stays open: the row was not taken
        assertTrue(sheet().isAdded)
        // The third slot keeps question 3.
        assertEquals(q[2], binding.question3.text.toString())
    }

    /** Slides the captcha dialog's tile onto the puzzle's gap, as the user would. */
    private fun solveCaptcha(dialog: () -> CaptchaDialog?) {
        // Waits until the dialog has a slide view with a captcha id and a positive tile travel,
        // which means the puzzle has loaded.
        waitFor("the puzzle") { dialog()?.slideView.let { it != null && it.captchaId != null && it.tileMaxOffset > 0 } }
        val view = dialog()!!.slideView!!
        val imageX = auth.gapX(view.captchaId)
        // Turns the gap's image x into a drag distance. It is scaled to view pixels by
        // horizontalScale, then mapped from the tile's range, tileMaxOffset, onto the slider's
        // track range, the track width minus the slider width. For example, a gap at 100 with
        // scale 2, a track range of 600 and a tileMaxOffset of 400 gives 100*2*600/400 = 300 px.
        val offset = imageX * view.horizontalScale * (view.trackLayout.width - view.slider.width) / view.tileMaxOffset
        val t = SystemClock.uptimeMillis()
        // Sends a down at 20 px, a move halfway, a move to the end and an up there, all at y 20
        // and with the same down time t.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 20f + offset / 2,
                MotionEvent.ACTION_MOVE to 20f + offset, MotionEvent.ACTION_UP to 20f + offset)) {
            view.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, x, 20f, 0))
        }
    }

    private fun changeEmailScreen(): ChangeEmailActivity {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemEmail.performClick()
        return next(security, ChangeEmailActivity::class.java)
    }

    @Test
    fun eMailChangesWithCodesToTheOldAndTheNewAddress() {
        val screen = changeEmailScreen()
        val binding = screen.binding as ChangeEmailBinding
        // Waits for the quota line as the server reports it with no change used yet.
        waitFor("the quota") { binding.tvQuota.text.toString() == "共可修改3次，剩余3次" }

        binding.btnGetOldCode.performClick()
        // Each code request sits behind a slide captcha in the loading dialog, and the code is
        // only issued once the captcha is solved.
        solveCaptcha { screen.loadingDialog }
        waitFor("the old address's code") { auth.code("amy@example.com", "change_email_old") != null }
        waitFor("the countdown") { !binding.btnGetOldCode.isEnabled }
        // The dialog is dismissed once the code has been sent.
        assertFalse(screen.loadingDialog!!.isShowing)

        binding.newEmailInput.setText("amy.new@example.com")
        binding.btnGetNewCode.performClick()
        solveCaptcha { screen.loadingDialog }
        waitFor("the new address's code") { auth.code("amy.new@example.com", "change_email_new") != null }
        // the screen has taken the reply (its toast, then the countdown) before the refusal's toast is awaited
        waitFor("the new countdown") { !binding.btnGetNewCode.isEnabled }

        binding.oldCodeInput.setText(auth.code("amy@example.com", "change_email_old"))
        // a wrong code is refused and nothing changes
        binding.newCodeInput.setText("000000".takeIf { it != auth.code("amy.new@example.com", "change_email_new") } ?: "111111")
        assertTrue(binding.btnFinish.isEnabled)
        binding.btnFinish.performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(screen.isFinishing)
        // After the refusal the session's email is still the old one.
        assertEquals("amy@example.com", UserSessionManager.instance.userInfoFlow.value!!.email)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        binding.newCodeInput.setText(auth.code("amy.new@example.com", "change_email_new"))
        binding.btnFinish.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("邮箱修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("amy.new@example.com", UserSessionManager.instance.userInfoFlow.value!!.email)
        assertEquals("amy.new@example.com", auth.accounts["amy.new@example.com"]!!.email)
        // The server has counted exactly one email change, for the only account.
        assertEquals(1, SecurityRoutes.get().emailChanges.values.single())
    }

    @Test
    fun noChangeLeftStopsTheSubmitAndTheServerRefusesTooSoon() {
        val id = auth.accounts["amy@example.com"]!!.id
        // Setting the count to EMAIL_CHANGE_LIMIT uses up every change before the screen opens.
        SecurityRoutes.get().emailChanges[id] = SecurityRoutes.EMAIL_CHANGE_LIMIT
        val screen = changeEmailScreen()
        val binding = screen.binding as ChangeEmailBinding
        waitFor("the quota") { binding.tvQuota.text.toString() == "共可修改3次，剩余0次" }
        binding.oldCodeInput.setText("123456")
        binding.newEmailInput.setText("amy.new@example.com")
        binding.newCodeInput.setText("654321")
        binding.btnFinish.performClick()
        // The check runs right after the click with no waiting, so the quota refusal is decided
        // locally and shown under the new code field.
        assertEquals(View.VISIBLE, binding.newCodeError.visibility)
        assertEquals("修改次数已用完", binding.newCodeError.text.toString())
        // the same address as now is refused before any code is sent
        binding.newEmailInput.setText("amy@example.com")
        binding.btnGetNewCode.performClick()
        assertEquals("新邮箱不能与当前邮箱相同", binding.newEmailError.text.toString())
        // loadingDialog stays null, which shows that neither a captcha nor a code request was
        // started.
        assertEquals(null, screen.loadingDialog)
    }

    @Test
    fun deleteAccountConfirmFollowsTheAgreement() {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemDeleteAccount.performClick()
        val screen = next(security, DeleteAccountActivity::class.java)
        val binding = screen.binding as DeleteAccountBinding
        // The hint contains the masked email.
        assertTrue(binding.tvHint.text.toString().contains("a*y@example.com"))
        // Confirm stays disabled until the agreement check is tapped.
        assertFalse(binding.btnConfirm.isEnabled)
        binding.ivCheck.performClick()
        assertTrue(binding.btnConfirm.isEnabled)
        binding.btnCancel.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun deleteAccountWithTheEMailedCodeClearsTheSessionAndGoesHome() {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemDeleteAccount.performClick()
        val agree = next(security, DeleteAccountActivity::class.java)
        (agree.binding as DeleteAccountBinding).ivCheck.performClick()
        (agree.binding as DeleteAccountBinding).btnConfirm.performClick()
        val screen = next(agree, DeleteAccountVerifyActivity::class.java)
        val binding = screen.binding as DeleteAccountVerifyBinding
        // The hint shows the masked address the code was sent to.
        assertEquals("验证码已发送至a*y@example.com", binding.tvHint.text.toString())

        // the code is sent as the screen opens, behind the slide captcha
        solveCaptcha { screen.loadingDialog }
        waitFor("the code") { auth.code("amy@example.com", "delete_account") != null }
        val code = auth.code("amy@example.com", "delete_account")!!

        // a wrong code is refused under the code, and the account stays
        binding.verifyCode.editText.setText(if (code == "000000") "111111" else "000000")
        assertTrue(binding.btnDelete.isEnabled)
        binding.btnDelete.performClick()
        waitFor("the refusal") { binding.tvCodeError.visibility == View.VISIBLE }
        assertEquals("验证码错误", binding.tvCodeError.text.toString())
        // The session is still logged in after the refusal.
        assertTrue(UserSessionManager.instance.isLoggedIn)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        binding.verifyCode.editText.setText(code)
        binding.btnDelete.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertFalse(auth.accounts.containsKey("amy@example.com"))
        assertFalse(UserSessionManager.instance.isLoggedIn)
        // The home screen is started from the router's application. Masking the flags checks that
        // CLEAR_TOP and SINGLE_TOP are both set, whatever other flags are present.
        val home = shadowOf(ArkRouter.application).nextStartedActivity
        assertEquals("com.at.welnonix.main.ui.main.MainHomeActivity", home.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            home.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    @Test
    fun passwordChangesWithACodeSentToTheEMail() {
        val security = openAccountSecurity()
        (security.binding as AccountSecurityBinding).itemPassword.performClick()
        val choice = next(security, ChangePasswordAuthActivity::class.java)
        (choice.binding as ChangePasswordAuthBinding).itemEmailVerify.performClick()
        val screen = next(choice, ChangePasswordEmailActivity::class.java)
        val binding = screen.binding as ChangePasswordEmailBinding
        // Before any request the button shows the get-code label.
        assertEquals("获取验证码", binding.btnResend.text.toString())

        binding.btnResend.performClick()
        solveCaptcha { screen.loadingDialog }
        waitFor("the code") { auth.code("amy@example.com", "reset_password") != null }
        waitFor("the countdown") { !binding.btnResend.isEnabled }
        val code = auth.code("amy@example.com", "reset_password")!!

        // the strength view follows the new password
        binding.etNewPassword.setText("abcdefgh")
        // The strength view becomes visible as soon as a new password is typed.
        assertEquals(View.VISIBLE, binding.passwordStrength.visibility)
        // a wrong code is shown under the code
        binding.etCode.setText(if (code == "000000") "111111" else "000000")
        binding.etNewPassword.setText("NewPass456")
        binding.etConfirmPassword.setText("NewPass456")
        binding.btnDone.performClick()
        waitFor("the code's error") { binding.tvCodeError.visibility == View.VISIBLE }
        assertEquals("验证码错误", binding.tvCodeError.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        binding.etCode.setText(code)
        binding.btnDone.performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // The server now stores the new password.
        assertEquals("NewPass456", auth.accounts["amy@example.com"]!!.password)
    }
}
