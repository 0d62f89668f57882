package unnamed

/**
 * The captcha dialog's link to the guarded request: [api] gets the puzzle's id, the answer and the
 * callback (CaptchaCallback kind 0) that the request calls with its CaptchaResult.
 */
class CaptchaCallback2(@JvmField val api: (String, String, (CaptchaResult) -> Unit) -> Unit)
