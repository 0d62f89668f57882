package unnamed

/**
 * What a request guarded by the slide captcha asks of the captcha dialog: close it (Success),
 * show a new puzzle (RetryCaptcha, server code 1014), or close it after an error (Dismiss).
 */
enum class CaptchaResult {
    Success,
    RetryCaptcha,
    Dismiss,
}
