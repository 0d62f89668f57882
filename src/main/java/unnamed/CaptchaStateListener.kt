package unnamed

/** Told of the captcha view's state changes; the view takes one but keeps none. */
interface CaptchaStateListener
