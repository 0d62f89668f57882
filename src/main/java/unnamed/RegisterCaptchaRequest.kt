package unnamed

/** Sent by RegisterViewModel when the slide captcha must be solved before the next request. */
object RegisterCaptchaRequest
