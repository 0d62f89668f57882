package unnamed

/** One-off events from ForgotPasswordViewModel to the forgot-password sheet. */
sealed class ForgotPasswordEvent

/** A message to toast (code sent, or a failure). */
class ForgotPasswordToast(@JvmField val message: String) : ForgotPasswordEvent()

/** Errors to show under the fields; fields not in the map are cleared. */
class ForgotPasswordFieldErrors(@JvmField val errors: Map<CredentialField, String?>) : ForgotPasswordEvent()

object ForgotPasswordClearErrors : ForgotPasswordEvent()

/** A code was sent: the resend button counts down from [seconds]. */
class ForgotPasswordCountdown(@JvmField val seconds: Int) : ForgotPasswordEvent()

object ForgotPasswordLoading : ForgotPasswordEvent()

/** The password was reset: the sheet closes. */
object ForgotPasswordSuccess : ForgotPasswordEvent()
