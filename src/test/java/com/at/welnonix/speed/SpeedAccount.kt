package com.at.welnonix.speed

import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import standin.AuthRoutes
import unnamed.UserSessionManager

/** Registers an account on the stand-in and signs the app in with it (AuthInterceptor sends the token). */
object SpeedAccount {
    /**
     * Reads the row through the tile's middle (tileY plus half of AuthRoutes.TILE) and takes the
     * first column whose colour, alpha masked off, equals AuthRoutes.GAP_RGB; the answer is that
     * column and the unchanged tileY. first throws if no pixel in the row matches.
     */
    private fun solve(captcha: CaptchaData): String {
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        return "$x,${captcha.tileY}"
    }

    suspend fun signIn(email: String, username: String, password: String) {
        val auth = AuthRoutes.get()
        auth.reset()
        UserSessionManager.instance.logout()
        var captcha = apiService().getCaptcha().data!!
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, solve(captcha)))
        apiService().register(RegisterRequest(email, username, password, auth.code(email, "register")))
        // Login needs a new captcha; the one solved for the verification code is not reused.
        captcha = apiService().getCaptcha().data!!
        val token = apiService().login(LoginRequest(username, password, captcha.captchaId, solve(captcha))).data!!.token
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo(email = email, name = username), token))
    }
}
