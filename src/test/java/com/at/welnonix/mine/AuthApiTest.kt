/*
 * Drives the account endpoints through apiService() against routes served by StandInServer, with
 * AuthRoutes giving the test direct access to issued verification codes and the captcha geometry.
 * setUp starts the server and the network, clears the auth state and must confirm a base URL
 * before any service call is made. Every request that needs a captcha first fetches a new one and
 * answers it with solve, which finds the gap column by its colour in the decoded picture.
 * registerUser chains captcha, code request, code lookup and registration, and most tests start
 * from it. The last test goes through a real SlideCaptchaView instead, turning a picture x into a
 * slider drag.
 */
package com.at.welnonix.mine

import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.ResetPasswordRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.app.Activity
import com.altemex.widget.captcha.SlideCaptchaView
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.AuthRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The account calls through the app's ApiService and request stack (sealed, on loopback) against
 * the stand-in server: register with a code, log in, reset the password; and the refusals.
 */
@RunWith(RobolectricTestRunner::class)
class AuthApiTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * A handle on the server's auth state, taken once per test instance, read for issued codes and
     * cleared in setUp.
     */
    private val auth = AuthRoutes.get()

    @Before
    fun setUp() = runBlocking {
        // Called only for its side effect; the returned instance is not kept.
        StandInServer.get()
        // One host in the first list and an empty second list, so ensureBaseUrl below has a single
        // host to confirm.
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        // Clears the auth state the server keeps, so that codes, accounts and spent captchas from
        // an earlier test do not carry over.
        auth.reset()
        // What the program's start does: confirm a host, which the services then use.
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
    }

    /** Solves the slide puzzle from the picture: the gap is where the tile belongs. */
    private fun solve(captcha: CaptchaData): String {
        // the picture as the app decodes it for the captcha view
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        // The row through the middle of the tile, taking tileY as its top edge and TILE as its
        // height: with tileY 40 and TILE 60 the scan runs along y = 70.
        val y = captcha.tileY + AuthRoutes.TILE / 2
        // The first column from the left whose colour, with alpha masked off by 0xFFFFFF, equals
        // GAP_RGB; first throws NoSuchElementException if no pixel on that row matches, which
        // fails the test.
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        // The answer is the gap's x and the tile's y joined by a comma, for example "137,40".
        return "$x,${captcha.tileY}"
    }

    private suspend fun captcha(): Pair<String, String> {
        // Each call fetches a new puzzle; data!! fails the test with a NullPointerException if the
        // reply carries no data.
        val captcha = apiService().getCaptcha().data!!
        return captcha.captchaId to solve(captcha)
    }

    private suspend fun registerUser(email: String, username: String, password: String) {
        val (id, answer) = captcha()
        // The captcha goes with the code request, not with registration, and "register" is the
        // purpose later used to look the code up.
        val sent = apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", id, answer))
        // The server's message is the assertion message, so a refusal shows the reason it gave.
        assertTrue(sent.msg, sent.isOk() && sent.data!!.sent)
        // The code is read straight from AuthRoutes and must be looked up with the same purpose
        // string as the request.
        val code = auth.code(email, "register")
        val reply = apiService().register(RegisterRequest(email, username, password, code))
        assertTrue(reply.msg, reply.isOk())
        assertEquals(username, reply.data!!.user.username)
    }

    @Test
    fun registerLogInAndResetPassword() = runBlocking {
        registerUser("amy@example.com", "amy_01", "Secret123")

        // Declared with var so the later captchas can be assigned into the same names, since each
        // captcha answers one request only.
        var (id, answer) = captcha()
        // This login uses the username, while the later logins use the e-mail, so both are
        // expected to work as the account name.
        val login = apiService().login(LoginRequest("amy_01", "Secret123", id, answer))
        assertTrue(login.msg, login.isOk())
        assertEquals("amy@example.com", login.data!!.email)
        assertTrue(login.data!!.token.isNotEmpty())

        // A fresh captcha before each request, because a used one is refused, as the captcha test
        // below shows.
        captcha().let { (cid, ans) -> id = cid; answer = ans }
        val sent = apiService().sendVerificationCode(SendVerificationCodeRequest("amy@example.com", "reset_password", id, answer))
        assertTrue(sent.msg, sent.isOk())
        // The reset code is kept apart from the register code by its purpose string.
        val code = auth.code("amy@example.com", "reset_password")!!
        val reset = apiService().resetPassword(ResetPasswordRequest("amy@example.com", code, "NewSecret9"))
        assertTrue(reset.msg, reset.isOk() && reset.data!!.success)

        captcha().let { (cid, ans) -> id = cid; answer = ans }
        // The old password now fails with 1005, the same code the wrong-password test expects.
        assertEquals(1005, apiService().login(LoginRequest("amy@example.com", "Secret123", id, answer)).code)
        captcha().let { (cid, ans) -> id = cid; answer = ans }
        assertTrue(apiService().login(LoginRequest("amy@example.com", "NewSecret9", id, answer)).isOk())
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        registerUser("bob@example.com", "bob_01", "Secret123")
        val (id, answer) = captcha()

        // Differs from the registered password only in the last digit.
        val login = apiService().login(LoginRequest("bob@example.com", "Secret124", id, answer))

        assertFalse(login.isOk())
        assertEquals(1005, login.code)
    }

    @Test
    fun wrongCodeIsRefusedAndTheRightOneStillWorks() = runBlocking {
        val (id, answer) = captcha()
        apiService().sendVerificationCode(SendVerificationCodeRequest("cat@example.com", "register", id, answer))
        val code = auth.code("cat@example.com", "register")!!
        // Picks a six-digit value that cannot equal the issued code.
        val wrong = if (code == "000000") "000001" else "000000"

        // The refused attempt must not use up the code, because the next line registers
        // successfully with the same code.
        assertEquals(1003, apiService().register(RegisterRequest("cat@example.com", "cat_01", "Secret123", wrong)).code)
        assertTrue(apiService().register(RegisterRequest("cat@example.com", "cat_01", "Secret123", code)).isOk())
    }

    @Test
    fun captchaIsRefusedWhenTheTileMissesTheGapAndUsedOnlyOnce() = runBlocking {
        registerUser("dan@example.com", "dan_01", "Secret123")
        val captcha = apiService().getCaptcha().data!!
        // solve's answer is parsed back into numbers so that one wrong and one right answer can be
        // built for the same puzzle.
        val (x, y) = solve(captcha).split(",").map { it.toInt() }

        // Shifting x by 20 picture pixels is enough for the server to refuse it.
        val missed = apiService().login(LoginRequest("dan_01", "Secret123", captcha.captchaId, "${x + 20},$y"))
        // the same puzzle is not accepted a second time, even solved
        val again = apiService().login(LoginRequest("dan_01", "Secret123", captcha.captchaId, "$x,$y"))

        // The second login carries a correct answer and is still refused, so the failed first
        // attempt already spent the captcha.
        assertEquals(1014, missed.code)
        assertEquals(1014, again.code)
    }

    @Test
    fun serverPasswordRuleRefusesWeakPasswords() = runBlocking {
        val (id, answer) = captcha()
        apiService().sendVerificationCode(SendVerificationCodeRequest("eve@example.com", "register", id, answer))
        // Not null-asserted here; register receives whatever AuthRoutes holds for this address.
        val code = auth.code("eve@example.com", "register")

        // Both are refused with 1006: one is all lowercase with no digit, and the other is only
        // three characters long.
        assertEquals(1006, apiService().register(RegisterRequest("eve@example.com", "eve_01", "alllowercase", code)).code)
        assertEquals(1006, apiService().register(RegisterRequest("eve@example.com", "eve_01", "Ab1", code)).code)
    }

    /** Drags the captcha view's slider by [offset] pixels and lets go. */
    private fun drag(view: SlideCaptchaView, offset: Float) {
        // All four events share one down time and one event time, so the view sees no time pass
        // between them.
        val t = SystemClock.uptimeMillis()
        val x0 = 20f
        // Down, a move to halfway, a move to the full offset, then up at that same point: an
        // offset of 300 gives x values 20, 170, 320 and 320.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to x0, MotionEvent.ACTION_MOVE to x0 + offset / 2,
                MotionEvent.ACTION_MOVE to x0 + offset, MotionEvent.ACTION_UP to x0 + offset)) {
            // Sent to trackLayout rather than to the captcha view itself, all at y 20.
            view.trackLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, action, x, 20f, 0))
        }
    }

    @Test
    fun slidingTheTileIntoTheGapOnTheCaptchaViewPassesAndAMissIsRefused() = runBlocking {
        registerUser("fay@example.com", "fay_01", "Secret123")
        // A plain Activity is enough to host the view and give it a window to lay out in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SlideCaptchaView(activity)
        activity.setContentView(view)
        var answer: String? = null
        // The view reports its answer through this callback, and the login uses whatever was last
        // reported.
        view.onAnswerChanged = { _, a -> answer = a }

        // Loads a new puzzle, drags to the picture x that imageX derives from the true gap, logs
        // in, and returns the result code.
        suspend fun slideTo(imageX: (Int) -> Int): Int {
            val data = apiService().getCaptcha().data!!
            view.setCaptchaData(data.toCaptcha())
            // lays the view out and runs what it posted
            shadowOf(Looper.getMainLooper()).idle()
            // Only the x part of the solved answer is used.
            val gapX = solve(data).substringBefore(",").toInt()
            // the tile travels tileMaxOffset while the slider travels the track less its own width
            val maxOffset = view.trackLayout.width - view.slider.width
            // Turns a picture x into a drag distance: horizontalScale maps it to view pixels, then
            // slider travel over tile travel stretches it. With gap 100, scale 2, track 600,
            // slider 100 and tileMaxOffset 250, the drag is 100 × 2 × 500 / 250 = 400 pixels.
            drag(view, imageX(gapX) * view.horizontalScale * maxOffset / view.tileMaxOffset)
            // captchaId is taken from the view, so the answer is paired with the puzzle the view
            // is showing.
            val reply = apiService().login(LoginRequest("fay_01", "Secret123", view.captchaId, answer))
            return reply.code
        }

        // Landing 40 picture pixels short of the gap is refused. The exact gap then logs in with
        // code 0 on a new puzzle, because each slideTo call fetches its own.
        assertEquals(1014, slideTo { gap -> gap - 40 })
        assertEquals(0, slideTo { gap -> gap })
    }
}
