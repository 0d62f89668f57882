package unnamed

/** Sent by ForgotPasswordViewModel when the slide captcha must be solved before a code is sent. */
object ForgotCaptchaRequest
