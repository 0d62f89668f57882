/*
 * Signs up from the login screen's register sheet against StandInServer's auth routes, then logs
 * in with the new account; it also checks the sheet's field errors and a wrong e-mail code. setUp
 * resets AuthRoutes and MineRoutes and requires the base-URL lookup to succeed before
 * LoginActivity is built. tearDown logs out, so a session from the sign-up test does not reach the
 * next one. fillAndSendCode solves the puzzle with the gap position AuthRoutes chose and reads the
 * sent code back from AuthRoutes.
 */
package com.at.welnonix.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.mine.CaptchaSteps.puzzleShown
import com.at.welnonix.mine.CaptchaSteps.slide
import com.at.welnonix.mine.CaptchaSteps.waitFor
import com.at.welnonix.mine.ui.login.LoginActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AuthRoutes
import standin.MineRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.CaptchaDialog
import unnamed.InitSuccessResult
import unnamed.LoginBinding
import unnamed.ServiceProvider
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/**
 * Register from the login screen's sheet against the stand-in server, with the server's switches
 * as its init data gives them (e-mail code on, the puzzle before the code is sent); the sheet's
 * field rules and a wrong code.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * The tests read its accounts, codes and puzzle gaps to see what reached the server.
     */
    private val auth = AuthRoutes.get()
    private lateinit var activity: LoginActivity

    /**
     * The lambda ends in an assignment, so runBlocking returns Unit and setUp stays a void method
     * as JUnit requires.
     */
    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        MineRoutes.get().reset()
        // Checked before the activity is built, so a failed init stops the test here and not
        // inside a screen.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        UserSessionManager.instance.logout()
    }

    private fun openSheet(): View {
        (activity.binding as LoginBinding).registerText.performClick()
        // The cast is nullable because the fragment tagged register does not exist until the
        // click's transaction has run.
        waitFor("the register sheet") { (activity.supportFragmentManager.findFragmentByTag("register") as ServiceProvider?)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag("register") as ServiceProvider).requireView()
    }

    private fun View.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    /**
     * Returns the error text only while the view is VISIBLE, otherwise null, even if an INVISIBLE
     * or GONE view still holds old text.
     */
    private fun View.error(id: Int): String? = requireViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** Fills the form and gets the e-mail code through the puzzle; returns the code the stand-in sent. */
    private fun fillAndSendCode(sheet: View, email: String): String {
        sheet.type(R.id.etUsername, "bob_01")
        sheet.type(R.id.etEmail, email)
        sheet.type(R.id.etPassword, "Secret123")
        sheet.requireViewById<View>(R.id.btnSendCode).performClick()
        // The as? cast lets puzzleShown receive null while the latest dialog is missing or of
        // another kind.
        waitFor("the puzzle") { puzzleShown(ShadowDialog.getLatestDialog() as? CaptchaDialog) }
        val dialog = ShadowDialog.getLatestDialog() as CaptchaDialog
        // The answer is the gap x that AuthRoutes placed for this dialog's captcha id.
        slide(dialog, auth.gapX(dialog.slideView!!.captchaId))
        // Waits for the dialog to close as well as for the code, so the sheet has finished
        // handling the send before the caller goes on.
        waitFor("the code") { auth.code(email, "register") != null && !dialog.isShowing }
        return auth.code(email, "register")
    }

    @Test
    fun registerFromTheLoginScreenThenLogIn() {
        val sheet = openSheet()
        val code = fillAndSendCode(sheet, "bob@example.com")
        // The send button stays disabled while its countdown runs, which marks a send the sheet
        // accepted.
        waitFor("the countdown") { !sheet.requireViewById<View>(R.id.btnSendCode).isEnabled }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())

        sheet.type(R.id.etCode, code)
        // The register checkbox is ticked before Next in each test that submits a code.
        sheet.requireViewById<View>(R.id.iv_register_check).performClick()
        sheet.requireViewById<View>(R.id.btnNext).performClick()
        val binding = activity.binding as LoginBinding
        // the new account's user name comes back to the login screen, which asks only for the password
        waitFor("the login screen") { binding.identifierInput.text.toString() == "bob_01" }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        // Accounts are keyed by e-mail, and the saved user name must be the one typed in the
        // sheet.
        assertEquals("bob_01", auth.accounts["bob@example.com"]!!.username)

        binding.passwordInput.setText("Secret123")
        binding.loginButton.performClick()
        // the server's init data has the login puzzle on
        waitFor("the login puzzle") { puzzleShown(activity.dialog) }
        // The login dialog has its own captcha id, so its gap is looked up afresh.
        slide(activity.dialog!!, auth.gapX(activity.dialog!!.slideView!!.captchaId))
        // The login screen finishing marks success; isLoggedIn then checks that a session was
        // saved.
        waitFor("the login") { activity.isFinishing }
        assertTrue(UserSessionManager.instance.isLoggedIn)
    }

    /**
     * Each field gets a value that breaks its rule and the code is left empty, so one Next must
     * show five errors and create no account.
     */
    @Test
    fun fieldRulesStopTheSubmitBeforeAnyRequest() {
        val sheet = openSheet()
        sheet.type(R.id.etUsername, "b!")
        sheet.type(R.id.etEmail, "bob@example")
        sheet.type(R.id.etPassword, "secretpass")
        sheet.type(R.id.etInviteCode, "abc")
        sheet.requireViewById<View>(R.id.btnNext).performClick()

        // Only the first error is awaited, because the others come from the same submit.
        waitFor("the errors") { sheet.error(R.id.tvErrorUsername) != null }
        assertEquals(activity.getString(R.string.mine_register_error_username_format), sheet.error(R.id.tvErrorUsername))
        assertEquals(activity.getString(R.string.mine_register_error_email_format), sheet.error(R.id.tvErrorEmail))
        assertEquals(activity.getString(R.string.mine_register_error_code), sheet.error(R.id.tvErrorCode))
        assertEquals(activity.getString(R.string.mine_register_error_password_format), sheet.error(R.id.tvErrorPassword))
        assertEquals(activity.getString(R.string.mine_invite_code_invalid), sheet.error(R.id.tvErrorInvite))
        assertTrue(auth.accounts.isEmpty())
    }

    @Test
    fun aWrongCodeIsRefusedAndNoAccountIsMade() {
        val sheet = openSheet()
        val code = fillAndSendCode(sheet, "bob@example.com")
        // Picks a code that cannot be the sent one: 111111 if the server happened to send 000000,
        // otherwise 000000.
        sheet.type(R.id.etCode, if (code == "000000") "111111" else "000000")
        sheet.requireViewById<View>(R.id.iv_register_check).performClick()
        sheet.requireViewById<View>(R.id.btnNext).performClick()

        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertNull(auth.accounts["bob@example.com"])
        // After the refusal the screen stays open and the progress bar is hidden again.
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, sheet.requireViewById<View>(R.id.progressBar).visibility)
    }
}
