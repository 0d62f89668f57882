package unnamed

/** What the login screen asks of LoginViewModel. */
sealed class LoginIntent

/** A field changed; a null field keeps its current value. */
class InputChanged(@JvmField val identifier: String?, @JvmField val password: String?) : LoginIntent()

/** The login button was pressed. */
object SubmitClicked : LoginIntent()
