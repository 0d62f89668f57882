package unnamed

/** One-off events from LoginViewModel to the login screen. */
sealed class LoginEvent

/** A message to toast. */
class LoginToastEvent(@JvmField val message: String) : LoginEvent()

/** Logged in: the screen stores or clears the remembered credentials and closes with RESULT_OK. */
object LoginSuccessEvent : LoginEvent()

/** Sent after the success toast, once the login is done. */
object LoginCloseEvent : LoginEvent()

/** Shows the loading dialog. */
object LoginLoading : LoginEvent()

/** The local checks failed; a null error leaves its field unmarked. */
class LoginInputErrors(@JvmField val identifierError: String?, @JvmField val passwordError: String?) : LoginEvent()

/** The form is valid and the server asks for the slide captcha before the login call. */
object OpenCaptchaEffect : LoginEvent()
