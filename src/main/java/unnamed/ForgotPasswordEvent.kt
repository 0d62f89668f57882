package unnamed

/** One-off events from ForgotPasswordViewModel to the forgot-password sheet. */
abstract class ForgotPasswordEvent

/** A message to toast. */
class ForgotPasswordToast(@JvmField val message: String) : ForgotPasswordEvent()

/** The local checks or the server refused fields; a field absent from [errors] is cleared. */
class ForgotPasswordFieldErrors(@JvmField val errors: Map<CredentialField, String?>) : ForgotPasswordEvent()

/** A code was sent: the send button counts down from [seconds]. */
class ForgotPasswordCountdown(@JvmField val seconds: Int) : ForgotPasswordEvent()

/** The password was reset: the sheet closes. */
object ForgotPasswordDone : ForgotPasswordEvent()
