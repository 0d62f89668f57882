/*
 * Exercises the forgot-password flow on LoginActivity against StandInServer. setUp registers
 * amy_01 directly through apiService, solving the captcha inline, and then builds the login
 * screen. openSheet taps the link, waits for the entry sheet, chooses e-mail and returns the
 * e-mail sheet's view. sendCode fills in the address, answers the CaptchaDialog with the gap x
 * from AuthRoutes, and waits until a reset code exists and the puzzle has closed. The tests then
 * fill in the sheet and check the toast, the inline errors and the password stored for the
 * account.
 */
package com.at.welnonix.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.mine.CaptchaSteps.puzzleShown
import com.at.welnonix.mine.CaptchaSteps.slide
import com.at.welnonix.mine.CaptchaSteps.waitFor
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.ui.login.LoginActivity
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.ForgotPasswordEmailDialog
import unnamed.InitSuccessResult
import unnamed.LoginBinding
import org.junit.Rule
import unnamed.AppIsolation

/**
 * Forgot password from the login screen: the entry sheet, the e-mail sheet, the puzzle before the
 * code, the countdown and the reset against the stand-in server; the sheet's rules and a wrong code.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @get:Rule val isolation = AppIsolation()

    private val auth = AuthRoutes.get()
    /**
     * Built at the end of setUp, after the account exists.
     */
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        // The MineRoutes state is cleared as well as the auth state.
        MineRoutes.get().reset()
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        // The same gap search as in AuthApiTest: the first pixel of the gap colour on the tile's
        // middle row.
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        // The result of sending is not checked; the registration below fails if no code was
        // issued.
        apiService().sendVerificationCode(SendVerificationCodeRequest("amy@example.com", "register", captcha.captchaId, "$x,${captcha.tileY}"))
        // auth.code is passed without a null check, and success is checked with isSuccessful.
        assertTrue(apiService().register(RegisterRequest("amy@example.com", "amy_01", "Secret123", auth.code("amy@example.com", "register"))).isSuccessful())
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Finds the e-mail sheet by its class name used as the tag. It is null before the sheet opens
     * and after it is dismissed, which the reset test uses to detect closing.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag(ForgotPasswordEmailDialog::class.java.name) as ForgotPasswordEmailDialog?

    private fun openSheet(): View {
        (activity.binding as LoginBinding).forgotPasswordText.performClick()
        // The entry sheet has no handle of its own, so it is found as whichever fragment's view
        // contains tvResetByEmail.
        waitFor("the entry sheet") { activity.supportFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.tvResetByEmail) != null } }
        activity.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.tvResetByEmail) != null }
            .requireView().requireViewById<View>(R.id.tvResetByEmail).performClick()
        // Waits for the view and not only the fragment, since requireView throws until the view
        // exists.
        waitFor("the e-mail sheet") { dialog()?.view != null }
        return dialog()!!.requireView()
    }

    private fun View.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    /**
     * Returns null unless the error view is VISIBLE, so GONE and INVISIBLE both count as no error.
     */
    private fun View.error(id: Int): String? = requireViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** Asks for the reset code through the puzzle; returns the code the stand-in sent. */
    private fun sendCode(sheet: View): String {
        sheet.type(R.id.etEmail, "amy@example.com")
        sheet.requireViewById<View>(R.id.btnSendCode).performClick()
        // The puzzle is a plain dialog, so it is found through ShadowDialog rather than through
        // the fragment manager.
        waitFor("the puzzle") { puzzleShown(ShadowDialog.getLatestDialog() as? CaptchaDialog) }
        val captcha = ShadowDialog.getLatestDialog() as CaptchaDialog
        // gapX from AuthRoutes gives the answer for this captcha id directly, without scanning the
        // picture.
        slide(captcha, auth.gapX(captcha.slideView!!.captchaId))
        // Waits for both the issued code and the closed puzzle, so the sheet is back in front
        // before typing.
        waitFor("the code") { auth.code("amy@example.com", "reset_password") != null && !captcha.isShowing }
        return auth.code("amy@example.com", "reset_password")
    }

    @Test
    fun resetThePasswordByEmailCode() {
        val sheet = openSheet()
        val code = sendCode(sheet)
        // A disabled send button is taken as the countdown having started.
        waitFor("the countdown") { !sheet.requireViewById<View>(R.id.btnSendCode).isEnabled }

        sheet.type(R.id.etCode, code)
        sheet.type(R.id.etPassword, "NewSecret9")
        sheet.type(R.id.etConfirmPassword, "NewSecret9")
        sheet.requireViewById<View>(R.id.btnDone).performClick()

        // Closing is seen as the sheet's tag disappearing from the fragment manager.
        waitFor("the sheet to close") { dialog() == null }
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast())
        // The stored password shows that the reset reached the server.
        assertEquals("NewSecret9", auth.accounts["amy@example.com"]!!.password)
    }

    @Test
    fun fieldRulesStopTheResetBeforeAnyRequest() {
        val sheet = openSheet()
        // The e-mail has no part after the last dot, the password is lowercase with no digit, and
        // the confirmation below differs from it.
        sheet.type(R.id.etEmail, "amy@example")
        sheet.type(R.id.etCode, "123456")
        sheet.type(R.id.etPassword, "newsecret")
        sheet.type(R.id.etConfirmPassword, "newsecret1")
        sheet.requireViewById<View>(R.id.btnDone).performClick()

        // Waits only for the first error; the other two are expected to be set in the same pass.
        waitFor("the errors") { sheet.error(R.id.tvErrorEmail) != null }
        assertEquals(activity.getString(R.string.mine_forgot_error_email_format), sheet.error(R.id.tvErrorEmail))
        assertEquals(activity.getString(R.string.mine_forgot_error_password_rule), sheet.error(R.id.tvErrorPassword))
        assertEquals(activity.getString(R.string.mine_forgot_error_mismatch), sheet.error(R.id.tvErrorConfirm))
        // The password is unchanged, so no reset took effect.
        assertEquals("Secret123", auth.accounts["amy@example.com"]!!.password)
    }

    @Test
    fun aWrongCodeIsShownOnTheCodeField() {
        val sheet = openSheet()
        val code = sendCode(sheet)
        // Any six-digit value other than the issued one.
        sheet.type(R.id.etCode, if (code == "000000") "111111" else "000000")
        sheet.type(R.id.etPassword, "NewSecret9")
        sheet.type(R.id.etConfirmPassword, "NewSecret9")
        sheet.requireViewById<View>(R.id.btnDone).performClick()

        waitFor("the refusal") { sheet.error(R.id.tvErrorCode) != null }
        assertEquals("验证码错误", sheet.error(R.id.tvErrorCode))
        // The sheet stays open after the refusal.
        assertFalse(dialog() == null)
        assertEquals("Secret123", auth.accounts["amy@example.com"]!!.password)
    }
}
