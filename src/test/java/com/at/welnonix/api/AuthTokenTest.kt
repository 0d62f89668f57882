package com.at.welnonix.api

import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AuthRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/**
 * A logged-in session's requests carry its token (the app's AuthInterceptor on the shared client),
 * and a token the server renews in X-Renewed-Token replaces the stored one.
 */
@RunWith(RobolectricTestRunner::class)
class AuthTokenTest {
    @get:Rule val isolation = AppIsolation()

    private val auth = AuthRoutes.get()

    @After
    fun tearDown() {
        auth.renewAfterSeconds = 24 * 3600
        UserSessionManager.instance.logout()
    }

    /** A solved slide puzzle: its id and the answer. */
    private suspend fun captcha(): Pair<String, String> {
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        return captcha.captchaId to "$x,${captcha.tileY}"
    }

    @Test
    fun signedInRequestsCarryTheTokenAndTakeARenewedOne() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        auth.reset()
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        var (id, answer) = captcha()
        apiService().sendVerificationCode(SendVerificationCodeRequest("amy@example.com", "register", id, answer))
        assertTrue(apiService().register(RegisterRequest("amy@example.com", "amy_01", "Secret123", auth.code("amy@example.com", "register"))).isOk())
        captcha().let { (cid, ans) -> id = cid; answer = ans }
        val login = apiService().login(LoginRequest("amy_01", "Secret123", id, answer)).data!!
        // what the login screen keeps
        val session = UserSessionManager.instance
        session.saveLogin(LoginInfo(UserInfo.fromLoginData(login), login.token))

        // the server renews the token on its next signed-in request
        auth.renewAfterSeconds = 0
        val me = apiService().getCurrentUser()

        assertTrue(me.msg, me.isOk())
        assertEquals("amy_01", me.data!!.user.username)
        val renewed = session.loginInfoFlow.value!!.userToken
        assertNotEquals(login.token, renewed)
        assertEquals(auth.tokens[login.token], auth.tokens[renewed])

        // with the old token gone, the next request still gets in: it sends the renewed one
        auth.renewAfterSeconds = 24 * 3600
        auth.tokens.remove(login.token)
        assertTrue(apiService().getCurrentUser().isOk())
        assertTrue(auth.tokens.containsKey(session.loginInfoFlow.value!!.userToken))
    }
}
